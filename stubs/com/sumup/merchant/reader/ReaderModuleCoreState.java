/*
 * Stand-in for the card reader SDK's dependency injector (the SDK is not served): fills each
 * public @Inject field of the object with a new instance of the field's type.
 */
package com.sumup.merchant.reader;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class ReaderModuleCoreState {
    private static final ReaderModuleCoreState instance = new ReaderModuleCoreState();

    public static ReaderModuleCoreState Instance() {
        return instance;
    }

    public void inject(Object target) {
        for (Field field : target.getClass().getFields()) {
            if (field.isAnnotationPresent(Inject.class)) {
                try {
                    field.set(target, field.getType().getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
