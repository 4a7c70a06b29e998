// Stands in for the media resizer's result delivery: hands a status (1 done, -1 failed or cancelled)
// and a message (the output path or the reason) to the option's callback.
package mediaresizer

import resize.ResizeOption

class ResizeTask(val option: ResizeOption, val status: Int, val message: String) : Runnable {
    override fun run() {
        option.callback(status, message)
    }
}
