/*
 * Pairs each failure message with a negative code: input check -2, context -1.
 */
package app.recog

object ErrorCodes {
    const val INPUT_CHECK_FAILED_MESSAGE = "input check failed"
    const val INPUT_CHECK_FAILED_CODE = -2

    const val CONTEXT_ERROR_MESSAGE = "context error"
    const val CONTEXT_ERROR_CODE = -1
}
