/*
 * Routes the Item hooks of a composite item through its extended attachments before falling back
 * to the parent behaviour. attachAttachment records each ExtItemAttachment in arrival order and
 * ORs its detected override mask into extCombinedFlags. Every hook tests that mask first, so an
 * item with no interested attachment goes straight to the parent. Value hooks ask each attachment
 * whose own mask has the hook's bit, in attachment order, and return the first answer that is not
 * null (or not PASS); when none answers, the parent result is used. Lifecycle hooks run the parent
 * first and then call every flagged attachment.
 */
package com.melteria.api.composite;

import com.gto.registrylib.composite.ComponentItem;
import com.gto.registrylib.composite.ItemAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Extension of ComponentItem that queries extended attachments
 * for all Item method overrides, combining results via safe-logic strategies.
 */
public class ExtComponentItem extends ComponentItem {

    /** List of extended attachments with their override flags */
    @Getter
    private final List<ExtItemAttachment<ComponentItem>> extAttachments = new ArrayList<>();

    /** Combined override flags (base + extended bits) from all extended attachments. */
    private int extCombinedFlags = 0;

    public ExtComponentItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Adds an attachment; if it's an ExtItemAttachment, register its override flags.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attachAttachment(ItemAttachment<ComponentItem> attachment) {
        // Let parent handle base override detection
        if (attachment instanceof ExtItemAttachment<?> extAtt) {
            // The cast is unchecked: the wildcard match is narrowed back to ComponentItem, relying
            // on the parameter already carrying that type argument.
            ExtItemAttachment<ComponentItem> casted = (ExtItemAttachment<ComponentItem>) extAtt;
            // The attachment is registered with the parent before its combined mask is applied, so
            // the mask written by applyOverrideFlags comes after anything the parent call stores.
            super.attachAttachment(attachment);
            // Detect and apply extended overrides on top of what parent already set
            int fullFlags = ExtItemAttachment.detectOverrides(casted.getClass());
            casted.applyOverrideFlags(fullFlags);
            // Accumulate for the fast-path flag checks in the overrides below
            extCombinedFlags |= fullFlags;
            // List order is attach order, and that order decides which attachment answers first in
            // every value hook below.
            extAttachments.add(casted);
        } else {
            // Plain attachments are left to the parent; the extension hooks in this class only
            // iterate extAttachments and never consult them.
            super.attachAttachment(attachment);
        }
    }

    // ===== extended overrides with safe-logic =====

    @NotNull
    @Override
    public InteractionResult interactLivingEntity(@NotNull ItemStack stack, @NotNull Player player,
            @NotNull LivingEntity target, @NotNull InteractionHand hand) {
        // extCombinedFlags only ever gains bits, so once any extended attachment overrides this
        // hook the loop runs on every call; with no such attachment the cost is one mask test.
        if ((extCombinedFlags & ExtItemAttachment.INTERACT_LIVING_ENTITY) == 0) {
            return super.interactLivingEntity(stack, player, target, hand);
        }
        for (var att : extAttachments) {
            // An attachment whose own mask lacks the bit is skipped, so its inherited default is
            // never called.
            if ((att.getOverrideFlags() & ExtItemAttachment.INTERACT_LIVING_ENTITY) == 0) continue;
            InteractionResult result = att.interactLivingEntity(this, player, target, hand);
            // PASS means no opinion; the first other result wins and later attachments are not
            // called. Example: A returns PASS and B returns SUCCESS, giving SUCCESS; if both
            // return PASS, the parent decides.
            if (result != InteractionResult.PASS) return result;
        }
        return super.interactLivingEntity(stack, player, target, hand);
    }

    @NotNull
    @Override
    public ItemStack finishUsingItem(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        if ((extCombinedFlags & ExtItemAttachment.FINISH_USING_ITEM) == 0) {
            return super.finishUsingItem(stack, level, entity);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.FINISH_USING_ITEM) == 0) continue;
            ItemStack result = att.finishUsingItem(this, stack, level, entity);
            // A null stack means the attachment defers; any returned stack, even an empty one,
            // ends the search.
            if (result != null) return result;
        }
        return super.finishUsingItem(stack, level, entity);
    }

    @Override
    public boolean releaseUsing(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity, int remainingTime) {
        if ((extCombinedFlags & ExtItemAttachment.RELEASE_USING) == 0) {
            return super.releaseUsing(stack, level, entity, remainingTime);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.RELEASE_USING) == 0) continue;
            // Boxed results let null stand for no answer, and the null check before returning
            // prevents an unboxing NullPointerException. Example: A returns null and B returns
            // false, so false is returned and the parent is never asked.
            Boolean result = att.releaseUsing(this, stack, level, entity, remainingTime);
            if (result != null) return result;
        }
        return super.releaseUsing(stack, level, entity, remainingTime);
    }

    @Override
    public boolean canDestroyBlock(@NotNull ItemStack stack, @NotNull BlockState state, @NotNull Level level,
            @NotNull BlockPos pos, @NotNull LivingEntity user) {
        if ((extCombinedFlags & ExtItemAttachment.CAN_DESTROY_BLOCK) == 0) {
            return super.canDestroyBlock(stack, state, level, pos, user);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.CAN_DESTROY_BLOCK) == 0) continue;
            Boolean result = att.canDestroyBlock(this, stack, state, level, pos, user);
            // A false from the first answering attachment is returned even if the parent would
            // return true; the parent is consulted only when every flagged attachment returns
            // null.
            if (result != null) return result;
        }
        return super.canDestroyBlock(stack, state, level, pos, user);
    }

    @Override
    public boolean overrideStackedOnOther(@NotNull ItemStack self, @NotNull Slot slot, @NotNull ClickAction clickAction, @NotNull Player player) {
        if ((extCombinedFlags & ExtItemAttachment.OVERRIDE_STACKED_ON_OTHER) == 0) {
            return super.overrideStackedOnOther(self, slot, clickAction, player);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.OVERRIDE_STACKED_ON_OTHER) == 0) continue;
            Boolean result = att.overrideStackedOnOther(this, self, slot, clickAction, player);
            if (result != null) return result;
        }
        return super.overrideStackedOnOther(self, slot, clickAction, player);
    }

    @Override
    public boolean overrideOtherStackedOnMe(@NotNull ItemStack self, @NotNull ItemStack other, @NotNull Slot slot,
            @NotNull ClickAction clickAction, @NotNull Player player, @NotNull SlotAccess carriedItem) {
        if ((extCombinedFlags & ExtItemAttachment.OVERRIDE_OTHER_STACKED_ON_ME) == 0) {
            return super.overrideOtherStackedOnMe(self, other, slot, clickAction, player, carriedItem);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.OVERRIDE_OTHER_STACKED_ON_ME) == 0) continue;
            Boolean result = att.overrideOtherStackedOnMe(this, self, other, slot, clickAction, player, carriedItem);
            if (result != null) return result;
        }
        return super.overrideOtherStackedOnMe(self, other, slot, clickAction, player, carriedItem);
    }

    @NotNull
    @Override
    public ItemUseAnimation getUseAnimation(@NotNull ItemStack stack) {
        if ((extCombinedFlags & ExtItemAttachment.GET_USE_ANIMATION) == 0) {
            return super.getUseAnimation(stack);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.GET_USE_ANIMATION) == 0) continue;
            ItemUseAnimation result = att.getUseAnimation(this, stack);
            // The first non-null animation is returned as is; the parent animation is used only
            // when every flagged attachment returns null.
            if (result != null) return result;
        }
        return super.getUseAnimation(stack);
    }

    @Override
    public int getUseDuration(@NotNull ItemStack stack, @NotNull LivingEntity entity) {
        if ((extCombinedFlags & ExtItemAttachment.GET_USE_DURATION) == 0) {
            return super.getUseDuration(stack, entity);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.GET_USE_DURATION) == 0) continue;
            Integer result = att.getUseDuration(this, stack, entity);
            // Only null defers, so an attachment returning 0 is a real answer and becomes the use
            // duration.
            if (result != null) return result;
        }
        return super.getUseDuration(stack, entity);
    }

    @Override
    public float getDestroySpeed(@NotNull ItemStack stack, @NotNull BlockState state) {
        if ((extCombinedFlags & ExtItemAttachment.GET_DESTROY_SPEED) == 0) {
            return super.getDestroySpeed(stack, state);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.GET_DESTROY_SPEED) == 0) continue;
            Float result = att.getDestroySpeed(this, stack, state);
            // Any non-null Float, including 0.0f, replaces the parent speed outright rather than
            // being combined with it.
            if (result != null) return result;
        }
        return super.getDestroySpeed(stack, state);
    }

    @Override
    public boolean isCorrectToolForDrops(@NotNull ItemStack stack, @NotNull BlockState state) {
        if ((extCombinedFlags & ExtItemAttachment.IS_CORRECT_TOOL_FOR_DROPS) == 0) {
            return super.isCorrectToolForDrops(stack, state);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.IS_CORRECT_TOOL_FOR_DROPS) == 0) continue;
            Boolean result = att.isCorrectToolForDrops(this, stack, state);
            if (result != null) return result;
        }
        return super.isCorrectToolForDrops(stack, state);
    }

    @NotNull
    @Override
    public Component getName(@NotNull ItemStack stack) {
        if ((extCombinedFlags & ExtItemAttachment.GET_NAME) == 0) {
            return super.getName(stack);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.GET_NAME) == 0) continue;
            Component result = att.getName(this, stack);
            // The first non-null Component replaces the parent name rather than being merged with
            // it.
            if (result != null) return result;
        }
        return super.getName(stack);
    }

    @Override
    public boolean isFoil(@NotNull ItemStack stack) {
        if ((extCombinedFlags & ExtItemAttachment.IS_FOIL) == 0) {
            return super.isFoil(stack);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.IS_FOIL) == 0) continue;
            Boolean result = att.isFoil(this, stack);
            if (result != null) return result;
        }
        return super.isFoil(stack);
    }

    @Override
    public boolean useOnRelease(@NotNull ItemStack stack) {
        if ((extCombinedFlags & ExtItemAttachment.USE_ON_RELEASE) == 0) {
            return super.useOnRelease(stack);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.USE_ON_RELEASE) == 0) continue;
            Boolean result = att.useOnRelease(this, stack);
            if (result != null) return result;
        }
        return super.useOnRelease(stack);
    }

    @Override
    public float getAttackDamageBonus(@NotNull Entity victim, float damage, @NotNull DamageSource damageSource) {
        if ((extCombinedFlags & ExtItemAttachment.GET_ATTACK_DAMAGE_BONUS) == 0) {
            return super.getAttackDamageBonus(victim, damage, damageSource);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.GET_ATTACK_DAMAGE_BONUS) == 0) continue;
            // The overridden method has no stack parameter, so attachments are handed
            // getDefaultInstance() instead of the stack used in the attack; data stored on the
            // real stack is not visible to them here.
            Float result = att.getAttackDamageBonus(this, getDefaultInstance(), victim, damage, damageSource);
            // The returned Float is the whole bonus, not an amount added to the parent's bonus.
            if (result != null) return result;
        }
        return super.getAttackDamageBonus(victim, damage, damageSource);
    }

    @NotNull
    @Override
    public Optional<TooltipComponent> getTooltipImage(@NotNull ItemStack stack) {
        if ((extCombinedFlags & ExtItemAttachment.GET_TOOLTIP_IMAGE) == 0) {
            return super.getTooltipImage(stack);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.GET_TOOLTIP_IMAGE) == 0) continue;
            Optional<TooltipComponent> result = att.getTooltipImage(this, stack);
            // Both null and an empty Optional defer, so an attachment cannot suppress an image the
            // parent supplies; only a present image ends the search.
            if (result != null && result.isPresent()) return result;
        }
        return super.getTooltipImage(stack);
    }

    @Override
    public boolean isCombineRepairable(@NotNull ItemStack stack) {
        if ((extCombinedFlags & ExtItemAttachment.IS_COMBINE_REPAIRABLE) == 0) {
            return super.isCombineRepairable(stack);
        }
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.IS_COMBINE_REPAIRABLE) == 0) continue;
            Boolean result = att.isCombineRepairable(this, stack);
            if (result != null) return result;
        }
        return super.isCombineRepairable(stack);
    }

    // ===== fire-always lifecycle with safe-logic =====

    @Override
    public void onUseTick(@NotNull Level level, @NotNull LivingEntity entity, @NotNull ItemStack stack, int remainingUseDuration) {
        // The parent runs before any attachment, and every flagged attachment is then called in
        // attach order; none can skip the parent or the attachments after it.
        super.onUseTick(level, entity, stack, remainingUseDuration);
        if ((extCombinedFlags & ExtItemAttachment.ON_USE_TICK) == 0) return;
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.ON_USE_TICK) == 0) continue;
            att.onUseTick(this, level, entity, stack, remainingUseDuration);
        }
    }

    @Override
    public void hurtEnemy(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        // Same order as onUseTick: the parent first, then each flagged attachment, with no early
        // exit.
        super.hurtEnemy(stack, target, attacker);
        if ((extCombinedFlags & ExtItemAttachment.HURT_ENEMY) == 0) return;
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.HURT_ENEMY) == 0) continue;
            att.hurtEnemy(this, stack, target, attacker);
        }
    }

    @Override
    public boolean mineBlock(@NotNull ItemStack stack, @NotNull Level level, @NotNull BlockState state,
            @NotNull BlockPos pos, @NotNull LivingEntity entity) {
        // The parent result is taken first, then every flagged attachment runs even after one has
        // returned true, so all their side effects happen. Example: parent false, A false, B true
        // gives true; the result is an OR, and a false from an attachment never clears a true.
        boolean result = super.mineBlock(stack, level, state, pos, entity);
        if ((extCombinedFlags & ExtItemAttachment.MINE_BLOCK) == 0) return result;
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.MINE_BLOCK) == 0) continue;
            if (att.mineBlock(this, stack, level, state, pos, entity)) result = true;
        }
        return result;
    }

    @Override
    public void postHurtEnemy(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        super.postHurtEnemy(stack, target, attacker);
        if ((extCombinedFlags & ExtItemAttachment.POST_HURT_ENEMY) == 0) return;
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.POST_HURT_ENEMY) == 0) continue;
            att.postHurtEnemy(this, stack, target, attacker);
        }
    }

    @Override
    public void onCraftedBy(@NotNull ItemStack stack, @NotNull Player player) {
        super.onCraftedBy(stack, player);
        if ((extCombinedFlags & ExtItemAttachment.ON_CRAFTED_BY) == 0) return;
        for (var att : extAttachments) {
            if ((att.getOverrideFlags() & ExtItemAttachment.ON_CRAFTED_BY) == 0) continue;
            att.onCraftedBy(this, stack, player);
        }
    }
}
