package ui.theme

import android.view.View
import android.view.animation.AnimationUtils
import app.res.AttrIds

/** 隐藏视图并停止动画 */
fun View.hideView(){
    clearAnimation()
    // Reset alpha so that an animation cancelled mid-fade does not leave the view translucent when
    // it is shown again.
    alpha = 1f
    visibility = View.GONE
}

/** 显示视图并启动入场动画（仅在无动画时启动） */
fun View.showView() {
    visibility = View.VISIBLE
    if(animation == null) {
        startAnimation(AnimationUtils.loadAnimation(context, AttrIds.showView))
    }
}
