/*
 * Makes an item serve as a held-item UI by handing its three UI callbacks to attached UI
 * attachments. attachAttachment records each UI attachment in attach order and ORs its detected
 * override bits into one combined mask. Each callback first checks that mask to skip the loop
 * entirely, then asks only the attachments whose own flags carry that bit, returning the first
 * non-null answer. If none answers, stillValid and getUIDisplayName fall back to the HeldItemUI
 * defaults, while createUI returns null.
 */
package com.melteria.api.composite;

import com.gto.registrylib.composite.ComponentItem;
import com.gto.registrylib.composite.ItemAttachment;
import com.lowdragmc.lowdraglib2.gui.factory.HeldItemUIMenuType.HeldItemUI;
import com.lowdragmc.lowdraglib2.gui.factory.HeldItemUIMenuType.HeldItemUIHolder;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class UIComponentItem extends ComponentItem implements HeldItemUI {

    @Getter
    private final List<UIItemAttachment<ComponentItem>> uiAttachments = new ArrayList<>();
    /**
     * OR of every UI attachment's full flags; for example, attachments with masks 1 and 4 give 5,
     * so stillValid (bit 2) goes straight to the default without looping.
     */
    private int uiCombinedFlags = 0;

    public UIComponentItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void attachAttachment(ItemAttachment<ComponentItem> attachment) {
        if (attachment instanceof UIItemAttachment<?> uiAtt) {
            @SuppressWarnings("unchecked")
            var casted = (UIItemAttachment<ComponentItem>) uiAtt;
            super.attachAttachment(attachment);
            int fullFlags = UIItemAttachment.detectOverrides(casted.getClass());
            // The full mask, base bits plus UI bits, is written back so the per-attachment checks
            // in the callbacks below see the UI bits.
            casted.applyOverrideFlags(fullFlags);
            uiCombinedFlags |= fullFlags;
            uiAttachments.add(casted);
        } else {
            super.attachAttachment(attachment);
        }
    }

    public ModularUI createUI(HeldItemUIHolder holder) {
        if ((uiCombinedFlags & UIItemAttachment.CREATE_UI) == 0) return null;
        // Attachments are asked in attach order, so an earlier attachment's non-null result
        // shadows later ones.
        for (var att : uiAttachments) {
            if ((att.getOverrideFlags() & UIItemAttachment.CREATE_UI) == 0) continue;
            var result = att.createUI(this, holder);
            if (result != null) return result;
        }
        return null;
    }

    @Override
    public boolean stillValid(HeldItemUIHolder holder) {
        if ((uiCombinedFlags & UIItemAttachment.STILL_VALID) == 0) {
            return HeldItemUI.super.stillValid(holder);
        }
        for (var att : uiAttachments) {
            if ((att.getOverrideFlags() & UIItemAttachment.STILL_VALID) == 0) continue;
            var result = att.stillValid(this, holder);
            // A null result means no answer, so the next attachment, and finally the default,
            // decides.
            if (result != null) return result;
        }
        return HeldItemUI.super.stillValid(holder);
    }

    @Override
    public Component getUIDisplayName(HeldItemUIHolder holder) {
        if ((uiCombinedFlags & UIItemAttachment.GET_UI_DISPLAY_NAME) == 0) {
            return HeldItemUI.super.getUIDisplayName(holder);
        }
        for (var att : uiAttachments) {
            if ((att.getOverrideFlags() & UIItemAttachment.GET_UI_DISPLAY_NAME) == 0) continue;
            var result = att.getUIDisplayName(this, holder);
            if (result != null) return result;
        }
        return HeldItemUI.super.getUIDisplayName(holder);
    }
}
