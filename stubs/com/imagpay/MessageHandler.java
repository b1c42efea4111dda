/* Stand-in for the imagpay card reader SDK's message handler (only named as a field's type). */
package com.imagpay;

public class MessageHandler {
}
