/*
 * Stand-in for the PAX NeptuneLite SDK entry point: gives the device access layer of a PAX
 * terminal, which is not here. Its printer keeps what each start() printed in "printed": the
 * texts (String) and bitmaps (Bitmap) in order.
 */
package com.pax.neptunelite.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;

import java.util.ArrayList;
import java.util.List;

public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();

    public final List<Object> printed = new ArrayList<>();

    private final IPrinter printer = new IPrinter() {
        private final List<Object> queue = new ArrayList<>();

        public void init() {
            queue.clear();
        }

        public void printStr(String text, String charset) {
            queue.add(text);
        }

        public void printBitmap(Bitmap bitmap) {
            queue.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }

        public int start() {
            synchronized (printed) {
                printed.addAll(queue);
            }
            queue.clear();
            return 0;
        }
    };

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) {
        return () -> printer;
    }
}
