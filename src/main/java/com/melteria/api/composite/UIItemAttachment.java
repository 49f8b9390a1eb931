/*
 * Base for attachments that supply held-item UI hooks, where every hook returns null to mean no
 * answer. detectOverrides builds a per-class bitmask from the base detection plus one bit for each
 * UI hook a subclass overrides, caching the result. applyOverrideFlags then stores that mask on
 * the attachment through reflection.
 */
package com.melteria.api.composite;

import com.gto.registrylib.composite.IComponentItem;
import com.gto.registrylib.composite.ItemAttachment;
import com.lowdragmc.lowdraglib2.gui.factory.HeldItemUIMenuType.HeldItemUIHolder;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

public class UIItemAttachment<T extends IComponentItem<T>> extends ItemAttachment<T> {

    public static final int CREATE_UI = 1;
    public static final int STILL_VALID = 1 << 1;
    public static final int GET_UI_DISPLAY_NAME = 1 << 2;

    private static final Class<?> BASE_CLASS = UIItemAttachment.class;
    /**
     * Matching is by method name only, so any public method with one of these names, whatever its
     * parameters, sets the bit.
     */
    private static final Map<String, Integer> UI_METHOD_FLAGS = Map.of(
            "createUI", CREATE_UI,
            "stillValid", STILL_VALID,
            "getUIDisplayName", GET_UI_DISPLAY_NAME
    );
    /**
     * Keyed by class; concurrent first calls for one class may each compute the mask, but they
     * store the same value.
     */
    private static final Map<Class<?>, Integer> cache = new ConcurrentHashMap<>();

    public static int detectOverrides(Class<?> clazz) {
        Integer cached = cache.get(clazz);
        if (cached != null) return cached;

        // 复用父类检测到 overrideFlags
        int flags = ItemAttachment.detectOverrides(clazz);

        // 只补充 UI 子类特有的方法
        for (Method method : clazz.getMethods()) {
            var bit = UI_METHOD_FLAGS.get(method.getName());
            // getMethods includes inherited public methods, so this check excludes the
            // null-returning versions declared here; a subclass overriding stillValid adds bit 2.
            if (bit != null && method.getDeclaringClass() != BASE_CLASS) {
                flags |= bit;
            }
        }

        cache.put(clazz, flags);
        return flags;
    }

    public void applyOverrideFlags(int flags) {
        try {
            // getDeclaredMethod finds the method whatever its access, and setAccessible permits
            // the call; any failure is rethrown unchecked.
            var m = ItemAttachment.class.getDeclaredMethod("setOverrideFlags", int.class);
            m.setAccessible(true);
            m.invoke(this, flags);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke ItemAttachment.setOverrideFlags via reflection", e);
        }
    }

    public ModularUI createUI(T item, HeldItemUIHolder holder) {
        return null;
    }

    /**
     * Boxed Boolean so that null can mean no answer, distinct from true or false.
     */
    public Boolean stillValid(T item, HeldItemUIHolder holder) {
        return null;
    }

    public Component getUIDisplayName(T item, HeldItemUIHolder holder) {
        return null;
    }
}
