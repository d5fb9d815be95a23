package app.util3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

object TickScheduler {
    /** 倒计时：从 count 递减到 1，每隔 intervalMs 回调；结束后回调 onFinish. */
    fun launchTicker(
        count: Int,
        onTick: ((Int) -> Unit)? = null,
        onFinish: (Throwable?) -> Unit,
        intervalMs: Long = 1000L,
        scope: CoroutineScope = MainScope()
    ): Job {
        // Emits count down to 1 with a delay after every value, including the last; count <= 0
        // emits nothing.
        val flow = flow<Int> {
            var c = count
            while (c > 0) {
                emit(c)
                delay(intervalMs)
                c--
            }
        }.flowOn(context = Dispatchers.Default).onCompletion(action = { onFinish(it) }).onEach(action = { onTick?.invoke(it) }).flowOn(context = Dispatchers.Main)

        // Values are produced on Dispatchers.Default; onTick and onFinish run on Dispatchers.Main. onFinish gets null
        // on normal end, else the failure or cancellation cause.
        return flow.launchIn(scope)
    }

    /** 固定次数 repeat：从 1 到 count，每隔 intervalMs 回调；完成时可选回调。 */
    fun launchRepeatedTicker(
        count: Int = Int.MAX_VALUE,
        onIndex: ((Int) -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null,
        intervalMs: Long = 1000L,
        scope: CoroutineScope = MainScope()
    ): Job {
        // 1..count is empty for count < 1; the Int.MAX_VALUE default keeps ticking until the job
        // is cancelled. onError also gets null on normal completion.
        return flow<Int> {
            for (i in 1..count) {
                emit(i)
                delay(intervalMs)
            }
        }.onCompletion(action = { onError?.invoke(it) }).onEach(action = { onIndex?.invoke(it) }).flowOn(context = Dispatchers.Main).launchIn(scope)
    }

    /** 从 1 到 count 计数，每隔 intervalMs 回调；切换调度后完成时可选回调。 */
    fun launchIndexedTicker(
        count: Int = Int.MAX_VALUE,
        onIndex: ((Int) -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null,
        intervalMs: Long = 1000L,
        scope: CoroutineScope = MainScope()
    ): Job {
        // onCompletion sits after flowOn, so onError runs in the scope's context, while onIndex
        // runs on Dispatchers.IO.
        return flow<Int> {
            for (i in 1..count) {
                emit(i)
                delay(intervalMs)
            }
        }.onEach(action = { onIndex?.invoke(it) }).flowOn(context = Dispatchers.IO).onCompletion(action = { onError?.invoke(it) }).launchIn(scope)
    }
}
