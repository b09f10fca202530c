/*
 * Lets the user pick a mood from a list and save it as the mood ringtone setting. setupViews fills
 * a MoodAdapter from appSessionMng.buildMoodList, preselects the stored mood, and wires the close
 * icon and footer button. bindMood keeps selectedMood, the footer label and the panel background
 * in step. Tapping the footer writes the selected id to preferences, then calls the listener given
 * to setOnMoodSelected before dismissing.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding2.ArticleBinding
import app.collection.MoodAdapter
import app.res.LayoutIds
import app.res.StringIds
import app.res.StyleIds
import app.util.HomeViewModel
import app.util.InfoRepository
import app.util.setOnSafeClickListener
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import javax.inject.Inject

class MoodRingtoneDialog : HiltMoodRingtoneDialog<ArticleBinding>() {
    @Inject
    lateinit var appSessionMng: HomeViewModel


    /**
     * Set only by bindMood; stays null when the mood list is empty.
     */
    private var selectedMood: MoodRingtoneModel? = null
    private var onMoodSelected:((MoodRingtoneModel)->Unit)?=null
    private fun onMoodClicked(data: MoodRingtoneModel) {
        bindMood(data)
    }

    fun clearBindings() {

    }

    override fun getLayoutId(): Int =
        LayoutIds.dialogMoodRingtone



    override fun setupViews() {
        val color = binding.recyclerList
        InfoRepository.setCornerRadius(color,24f)
        val moodList = appSessionMng.buildMoodList()
        val adapter = MoodAdapter {
            onMoodClicked(it)
        }
        binding.listView.adapter = adapter
        adapter.submitList(moodList)
        val savedMoodId = appPreferencesHelperBase.moodRingtone
        // Preselect the saved mood, falling back to the first one
        val moodRing = moodList.find { model ->
            model.idMood == savedMoodId
        }  ?: moodList.firstOrNull()
        // With an empty list nothing is bound, so the footer keeps its layout text and
        // selectedMood stays null.
        moodRing?.let {
            adapter.selectItem(it)
            bindMood(it)
        }
        binding.icon.setOnSafeClickListener {
            onCloseClicked(it)
        }
        binding.footerText.setOnSafeClickListener {
            onTurnOnClicked(it)
        }

    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }
    private fun onTurnOnClicked(view: View) {
        // With no selection the saved setting is left alone and the listener isn't called; the
        // dialog still closes.
        selectedMood?.let { selected ->
            appPreferencesHelperBase.moodRingtone = selected.idMood
            onMoodSelected?.invoke(selected)
        }
        dismiss()
    }

    fun setOnMoodSelected(listener: ((MoodRingtoneModel) -> Unit)?) {
        onMoodSelected = listener
    }

    private fun bindMood(mood: MoodRingtoneModel) {
        selectedMood = mood
        // turnOnMood is formatted with the mood's name as its argument, so the label follows each
        // tap.
        binding.footerText.text = getString(StringIds.turnOnMood,mood.name)
        binding.recyclerList.setBackgroundResource(mood.background)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val customLayout = LinearLayout(requireActivity())
        customLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Built with the default dialog theme. The window wraps its content's height at the bottom
        // of the screen and closes on outside touches.
        val mDialog = Dialog(customLayout.context)
        mDialog.setContentView(customLayout)
        if (mDialog.window != null) {
            mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mDialog.window?.setGravity(Gravity.BOTTOM)
            mDialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.window?.attributes?.windowAnimations = StyleIds.windowAnimations
        return mDialog

    }

    companion object

}
