/*
 * Shared keys for the message widget's click extra and stored data.
 */
package io.belvinor.lovemo.msgWidget

object MsgWidgetConstants {
    const val WIDGET_TYPE_MESSAGE = "msg_widget"
    const val MSG_WIDGET_DATA = "msg_widget_data"
}
