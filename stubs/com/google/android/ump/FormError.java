// Stand-in for Google's User Messaging Platform (the library is not served): a consent error (the
// stand-in never fails, so it holds nothing).
package com.google.android.ump;

public final class FormError {
}
