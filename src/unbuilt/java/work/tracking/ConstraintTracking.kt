package work.tracking

import androidx.work.Logger
import androidx.work.o_2
import androidx.work.impl.utils.futures.c_2

private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")
/**
 * Both helpers ask the future to settle on a fixed result and report whether that call succeeded.
 */
private fun isSuccessResult(future: c_2<o_2.a_2>): Boolean {
    val progress = future.p(o_2.a_2.a())
    return progress
}
private fun isFailureResult(future: c_2<o_2.a_2>): Boolean {
    val progress = future.p(o_2.a_2.b())
    return progress
}
