package io.cloudx.sdk.internal.debugger.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot
import io.cloudx.sdk.internal.debugger.MediationDebugger
import kotlinx.coroutines.launch

/**
 * Base of the debugger screens: a list of [DebuggerRow]s built by [rows] from the current
 * [MediationDebugger.snapshot], rebuilt while started whenever [MediationDebugger.changes] signals,
 * and a [footer] below the list where a test ad renders. Without a session the list says so.
 */
internal abstract class DebuggerListActivity : ComponentActivity() {

    /**
     * Tagged with the concrete screen's class name, not this base class.
     */
    protected val logger: CloudXLogger = CXLogger.forComponent(javaClass.simpleName)

    /** Whether the action bar shows an up button that closes this screen. */
    protected open val showsUpButton: Boolean = true

    abstract fun screenTitle(snapshot: DebuggerSnapshot?): String

    abstract fun rows(snapshot: DebuggerSnapshot): List<DebuggerRow>

    /** Called with each new snapshot before the rows are rebuilt. */
    protected open fun onSnapshot(snapshot: DebuggerSnapshot) {}

    /** Holds a view rendered below the list (the test ad). */
    protected lateinit var footer: FrameLayout
        /**
         * Subclasses may add views to the footer but not replace it. It exists only from onCreate
         * on, and touching it earlier throws.
         */
        private set

    private lateinit var listView: ListView
    private val adapter = RowAdapter()
    private var snapshot: DebuggerSnapshot? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside apply, a bare `adapter` names the ListView's own property, so the activity's
        // adapter must be qualified.
        listView = ListView(this).apply { adapter = this@DebuggerListActivity.adapter }
        footer = FrameLayout(this)
        setContentView(
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // Height 0 with weight 1 gives the list all the space left over, and the footer
                // keeps its wrapped height below it.
                addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
                addView(footer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        )
        actionBar?.setDisplayHomeAsUpEnabled(showsUpButton)
        // Shows the title before any snapshot arrives.
        title = screenTitle(null)
        // Only Detail rows with an onClick react. Section and centered rows ignore taps.
        listView.setOnItemClickListener { _, _, position, _ ->
            (adapter.getItem(position) as? DebuggerRow.Detail)?.onClick?.invoke()
        }
        lifecycleScope.launch {
            // Collection runs only while the screen is started. It is cancelled on stop and
            // relaunched on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                MediationDebugger.changes(this@DebuggerListActivity).collect {
                    // The change signal carries no data, so the snapshot is read fresh each time.
                    // Null means there is no session.
                    val current = MediationDebugger.snapshot(this@DebuggerListActivity)
                    snapshot = current
                    // Runs before rerender, so state a subclass updates here is already current
                    // when rows() reads it.
                    current?.let(::onSnapshot)
                    rerender()
                }
            }
        }
    }

    /** Rebuilds the rows from the last snapshot. */
    protected fun rerender() {
        val current = snapshot
        title = screenTitle(current)
        // Without a snapshot, rows() is never called. A single notice replaces the list.
        adapter.rows = if (current == null) {
            listOf(DebuggerRow.Centered("The CloudX SDK is not initialized."))
        } else {
            rows(current)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun section(title: String): DebuggerRow = DebuggerRow.Section(title)

    protected fun detail(
        title: String,
        value: String?,
        status: DebuggerRow.Status? = null,
        onClick: (() -> Unit)? = null,
    ): DebuggerRow = DebuggerRow.Detail(title = title, value = value, status = status, onClick = onClick)

    /**
     * Null means unknown and shows "-", unlike false.
     */
    protected fun yesNo(value: Boolean?): String = when (value) {
        true -> "Yes"
        false -> "No"
        null -> "-"
    }

    protected fun Boolean.yesNo(): String = yesNo(this)

    private inner class RowAdapter : BaseAdapter() {
        var rows: List<DebuggerRow> = emptyList()
            set(value) {
                // Assigning the list is the whole refresh, because the setter notifies the
                // ListView itself.
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int = rows.size
        override fun getItem(position: Int): Any = rows[position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun isEnabled(position: Int): Boolean = rows[position].isEnabled
        // Must stay false, or the ListView would not consult isEnabled row by row.
        override fun areAllItemsEnabled(): Boolean = false

        // convertView is never reused. A fresh view is built on every call, so views of different
        // row kinds never get mixed.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val density = resources.displayMetrics.density
            // Padding of 16 dp in pixels. At density 2.0 that is 32 px, and half of it is 16 px.
            val pad = (16 * density).toInt()
            return when (val row = rows[position]) {
                is DebuggerRow.Section -> TextView(this@DebuggerListActivity).apply {
                    text = row.title
                    setTypeface(typeface, Typeface.BOLD)
                    setPadding(pad, pad, pad, pad / 2)
                }
                is DebuggerRow.Centered -> TextView(this@DebuggerListActivity).apply {
                    text = row.text
                    gravity = Gravity.CENTER
                    setPadding(pad, pad * 2, pad, pad * 2)
                }
                is DebuggerRow.Detail -> LinearLayout(this@DebuggerListActivity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(pad, pad / 2, pad, pad / 2)
                    addView(LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        // Weight 1 gives the title all the spare width and pushes the value and
                        // status dot to the right edge.
                        addView(TextView(context).apply { text = row.title },
                            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                        row.value?.let { value ->
                            addView(TextView(context).apply {
                                text = value
                                if (row.valueEmphasis) setTypeface(typeface, Typeface.BOLD)
                            })
                        }
                        row.status?.let { status ->
                            addView(TextView(context).apply {
                                text = " \u25CF"
                                setTextColor(
                                    when (status) {
                                        DebuggerRow.Status.Ok -> Color.rgb(0x2E, 0x7D, 0x32)
                                        DebuggerRow.Status.Warning -> Color.rgb(0xF9, 0xA8, 0x25)
                                        DebuggerRow.Status.Error -> Color.rgb(0xC6, 0x28, 0x28)
                                    }
                                )
                            })
                        }
                    })
                    row.subtitle?.let { subtitle ->
                        addView(TextView(context).apply {
                            text = subtitle
                            // Only the Error tone changes the colour, to the same red as the Error
                            // status dot.
                            if (row.subtitleTone == DebuggerRow.Tone.Error) setTextColor(Color.rgb(0xC6, 0x28, 0x28))
                        })
                    }
                }
            }
        }
    }
}
