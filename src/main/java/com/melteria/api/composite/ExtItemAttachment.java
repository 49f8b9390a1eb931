/*
 * Supplies the per-method override bits and the default hooks that ExtComponentItem dispatches to.
 * detectOverrides finds which hook names an attachment class redeclares, ORs those bits into
 * whatever the parent detection returns, and caches the mask per class. applyOverrideFlags then
 * stores that mask on the attachment through a reflective call into ItemAttachment. The default
 * value hooks return null (or PASS) to mean no answer and the lifecycle hooks do nothing, so a
 * subclass redeclares only the hooks it needs.
 */
package com.melteria.api.composite;

import com.gto.registrylib.composite.IComponentItem;
import com.gto.registrylib.composite.ItemAttachment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Extended ItemAttachment for ExtComponentItem, adding extension override flags and methods for additional Item methods.
 * Extension flags use bits 7-27.
 */
public class ExtItemAttachment<T extends IComponentItem<T>> extends ItemAttachment<T> {

    // ===== Extension override flag constants (bits 7-27) =====
    public static final int INTERACT_LIVING_ENTITY   = 1 << 7;
    /**
     * Each constant is a single bit, so masks can be ORed together and tested with &; the
     * twenty-one values run contiguously from bit 7 to bit 27, all within a positive int.
     */
    public static final int FINISH_USING_ITEM        = 1 << 8;
    public static final int RELEASE_USING            = 1 << 9;
    public static final int CAN_DESTROY_BLOCK        = 1 << 10;
    public static final int OVERRIDE_STACKED_ON_OTHER = 1 << 11;
    public static final int OVERRIDE_OTHER_STACKED_ON_ME = 1 << 12;
    public static final int GET_USE_ANIMATION        = 1 << 13;
    public static final int GET_USE_DURATION         = 1 << 14;
    public static final int GET_DESTROY_SPEED        = 1 << 15;
    public static final int IS_CORRECT_TOOL_FOR_DROPS = 1 << 16;
    public static final int GET_NAME                 = 1 << 17;
    public static final int IS_FOIL                  = 1 << 18;
    public static final int USE_ON_RELEASE           = 1 << 19;
    public static final int GET_ATTACK_DAMAGE_BONUS  = 1 << 20;
    public static final int GET_TOOLTIP_IMAGE        = 1 << 21;
    public static final int IS_COMBINE_REPAIRABLE    = 1 << 22;
    public static final int ON_USE_TICK              = 1 << 23;
    public static final int HURT_ENEMY               = 1 << 24;
    public static final int MINE_BLOCK               = 1 << 25;
    public static final int POST_HURT_ENEMY          = 1 << 26;
    public static final int ON_CRAFTED_BY            = 1 << 27;

    /**
     * Methods declared on this exact class are the defaults; detectOverrides counts a name only
     * when some other class declares it.
     */
    private static final Class<?> BASE_CLASS = ExtItemAttachment.class;

    /**
     * Keys are bare method names, so lookup ignores parameter types: any public method with one of
     * these names, including an overload with a different signature, sets that bit.
     */
    private static final Map<String, Integer> EXT_METHOD_FLAGS = Map.ofEntries(
            Map.entry("interactLivingEntity", INTERACT_LIVING_ENTITY),
            Map.entry("finishUsingItem", FINISH_USING_ITEM),
            Map.entry("releaseUsing", RELEASE_USING),
            Map.entry("canDestroyBlock", CAN_DESTROY_BLOCK),
            Map.entry("overrideStackedOnOther", OVERRIDE_STACKED_ON_OTHER),
            Map.entry("overrideOtherStackedOnMe", OVERRIDE_OTHER_STACKED_ON_ME),
            Map.entry("getUseAnimation", GET_USE_ANIMATION),
            Map.entry("getUseDuration", GET_USE_DURATION),
            Map.entry("getDestroySpeed", GET_DESTROY_SPEED),
            Map.entry("isCorrectToolForDrops", IS_CORRECT_TOOL_FOR_DROPS),
            Map.entry("getName", GET_NAME),
            Map.entry("isFoil", IS_FOIL),
            Map.entry("useOnRelease", USE_ON_RELEASE),
            Map.entry("getAttackDamageBonus", GET_ATTACK_DAMAGE_BONUS),
            Map.entry("getTooltipImage", GET_TOOLTIP_IMAGE),
            Map.entry("isCombineRepairable", IS_COMBINE_REPAIRABLE),
            Map.entry("onUseTick", ON_USE_TICK),
            Map.entry("hurtEnemy", HURT_ENEMY),
            Map.entry("mineBlock", MINE_BLOCK),
            Map.entry("postHurtEnemy", POST_HURT_ENEMY),
            Map.entry("onCraftedBy", ON_CRAFTED_BY)
    );

    /**
     * Entries are never removed; two threads that miss at the same time may both compute a mask,
     * and both compute the same value.
     */
    private static final Map<Class<?>, Integer> cache = new ConcurrentHashMap<>();

    /**
     * Detects both base and extension overrides for the given class.
     */
    public static int detectOverrides(Class<?> clazz) {
        Integer cached = cache.get(clazz);
        if (cached != null) return cached;

        // Base class detection uses base flag map
        int flags = ItemAttachment.detectOverrides(clazz);

        // getMethods lists public methods including inherited ones, so a hook redeclared in an
        // intermediate subclass sets the bit for every class below it, while non-public methods
        // are not seen. Example: B extends A extends ExtItemAttachment and A declares isFoil, so
        // detectOverrides(B) includes IS_FOIL.
        for (Method method : clazz.getMethods()) {
            Integer bit = EXT_METHOD_FLAGS.get(method.getName());
            if (bit != null && method.getDeclaringClass() != BASE_CLASS) {
                flags |= bit;
            }
        }

        cache.put(clazz, flags);
        return flags;
    }

    /**
     * Calls ItemAttachment.setOverrideFlags via reflection to apply the combined (base + ext) override bitmask.
     */
    public void applyOverrideFlags(int flags) {
        try {
            // The setter is looked up again on every call; getDeclaredMethod finds it whatever its
            // visibility, and setAccessible lifts the access check before invoking it.
            Method m = ItemAttachment.class.getDeclaredMethod("setOverrideFlags", int.class);
            m.setAccessible(true);
            m.invoke(this, flags);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Any failure to find or invoke the setter is rethrown unchecked, so attachAttachment
            // fails rather than leaving the attachment without its mask.
            throw new RuntimeException("Failed to invoke ItemAttachment.setOverrideFlags via reflection", e);
        }
    }

    // ===== extended overrideable methods =====

    public InteractionResult interactLivingEntity(T item, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * Null means no answer, as PASS does for interactLivingEntity: ExtComponentItem then asks the
     * next flagged attachment and finally the parent.
     */
    public ItemStack finishUsingItem(T item, ItemStack stack, Level level, LivingEntity entity) { return null; }
    public Boolean releaseUsing(T item, ItemStack stack, Level level, LivingEntity entity, int remainingTime) { return null; }
    public Boolean canDestroyBlock(T item, ItemStack stack, BlockState state, Level level, BlockPos pos, LivingEntity user) { return null; }
    public Boolean overrideStackedOnOther(T item, ItemStack self, Slot slot, ClickAction clickAction, Player player) { return null; }
    public Boolean overrideOtherStackedOnMe(T item, ItemStack self, ItemStack other, Slot slot, ClickAction clickAction, Player player, SlotAccess carriedItem) { return null; }
    public ItemUseAnimation getUseAnimation(T item, ItemStack stack) { return null; }
    public Integer getUseDuration(T item, ItemStack stack, LivingEntity entity) { return null; }
    public Float getDestroySpeed(T item, ItemStack stack, BlockState state) { return null; }
    public Boolean isCorrectToolForDrops(T item, ItemStack stack, BlockState state) { return null; }
    public Component getName(T item, ItemStack stack) { return null; }
    public Boolean isFoil(T item, ItemStack stack) { return null; }
    public Boolean useOnRelease(T item, ItemStack stack) { return null; }
    public Float getAttackDamageBonus(T item, ItemStack stack, Entity victim, float damage, DamageSource damageSource) { return null; }
    /**
     * ExtComponentItem treats Optional.empty() the same as this null default, so only a present
     * image counts as an answer.
     */
    public Optional<TooltipComponent> getTooltipImage(T item, ItemStack stack) { return null; }
    public Boolean isCombineRepairable(T item, ItemStack stack) { return null; }

    // ===== fire-always lifecycle methods =====

    public void onUseTick(T item, Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) { }
    /**
     * The lifecycle defaults do nothing; their calls are not combined, and ExtComponentItem runs
     * each flagged one after the parent.
     */
    public void hurtEnemy(T item, ItemStack stack, LivingEntity target, LivingEntity attacker) { }
    /**
     * A true here makes the item's mineBlock return true whatever the parent or other attachments
     * return; false leaves the result unchanged.
     */
    public boolean mineBlock(T item, ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) { return false; }
    public void postHurtEnemy(T item, ItemStack stack, LivingEntity target, LivingEntity attacker) { }
    public void onCraftedBy(T item, ItemStack stack, Player player) { }
}
