package com.evdetec.triage.item;

import com.evdetec.triage.body.Body;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.med.Theatre;
import com.evdetec.triage.med.Treatments;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Any of the kit's handheld tools. Right-click anyone to work on them.
 * <p>
 * Deliberately one class, not ten. The interesting behaviour lives in {@link Treatments}, keyed by {@link MedicineKind}
 * — the tools differ in what they do, not in how they are held.
 */
public class MedicineItem extends Item {
    /**
     * This is the construction-time default. Subclasses may answer per stack, so behaviour should
     * go through kind(stack).
     */
    private final MedicineKind kind;

    public MedicineItem(MedicineKind kind, Item.Properties properties) {
        super(properties);
        this.kind = kind;
    }

    /**
     * Default kind, as given at construction.
     */
    public MedicineKind kind() {
        return kind;
    }

    /**
     * Per-stack kind, for items whose kind depends on the stack (blood bags).
     */
    public MedicineKind kind(ItemStack stack) {
        // The base class ignores the stack. BloodBagItem overrides this to read the stack's blood.
        return kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Shift-use an ANTISEPTIC = scrub the whole kit (Aseptic Theatre). Checked before we start a self-treatment — shift is never a treatment.
        if (kind(stack) == MedicineKind.ANTISEPTIC && player.isShiftKeyDown()) {
            // Both branches return success, so a shift-use of antiseptic never falls through to
            // self-treatment, even with nothing to clean. On the client nothing is scrubbed.
            if (player instanceof ServerPlayer sp && scrubKit(sp, stack)) {
                return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        // On self-use the player is both medic and patient. Treatment starts only on the server.
        if (player instanceof ServerPlayer sp) {
            Treatments.begin(sp, sp, kind(stack), hand);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only players can be treated. Any other entity passes, so the click goes to that entity's
        // own interaction.
        if (!(target instanceof Player)) return InteractionResult.PASS;
        // On the client, target is never a ServerPlayer, so nothing begins there. The success
        // result still swings the hand.
        if (player instanceof ServerPlayer medic && target instanceof ServerPlayer patient) {
            Treatments.begin(medic, patient, kind(stack), hand);
        }
        return InteractionResult.sidedSuccess(player.level().isClientSide());
    }

    /**
     * A tool lying in water on the ground is rinsed by {@link Theatre#rinse}; bubbles and a splash show when it is.
     */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Rinsing runs only on the server, on every tick the item entity is in water. Bubbles and
        // sound play only on ticks where rinse reports true.
        if (!entity.level().isClientSide && entity.isInWater()) {
            if (Theatre.rinse(stack, kind(stack), entity.level().random)
                    && entity.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.BUBBLE, entity.getX(), entity.getY() + 0.2, entity.getZ(),
                        6, 0.12, 0.05, 0.12, 0.0);
                sl.playSound(null, entity.blockPosition(), SoundEvents.BUCKET_FILL, SoundSource.PLAYERS, 0.35f, 1.5f);
            }
        }
        // Returning false lets the item entity carry on with its normal tick.
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("triage.tooltip." + kind(stack).id()).withStyle(ChatFormatting.GRAY));
        grime(stack, tooltip);
    }

    /**
     * Aseptic Theatre grime readout on reusable skin-touching tools: clean, used, or filthy from six uses on.
     */
    private void grime(ItemStack stack, List<Component> tooltip) {
        MedicineKind k = kind(stack);
        // Grime shows only on tools that are both reusable and skin-opening. For example, grime 3
        // gives a yellow "used" line with 3 as its argument, and grime 6 or more gives a red
        // "filthy" line.
        if (!k.reusable() || !k.opensSkin()) return;
        int g = Theatre.grime(stack);
        String band = g == 0 ? "clean" : g >= 6 ? "filthy" : "used";
        ChatFormatting col = g == 0 ? ChatFormatting.GREEN
                : g >= 6 ? ChatFormatting.RED : ChatFormatting.YELLOW;
        tooltip.add(g == 0
                ? Component.translatable("triage.tooltip.grime_clean").withStyle(col)
                : Component.translatable("triage.tooltip.grime_" + band, g).withStyle(col));
    }

    /**
     * Aseptic Theatre self-scrub. Shift-use an ANTISEPTIC and every grimy reusable tool in the player's inventory
     * is cleaned at once, spending one antiseptic. Nothing to clean = nothing spent.
     */
    private static boolean scrubKit(ServerPlayer player, ItemStack bottle) {
        int washed = 0;
        // Only the main inventory list is scanned. Tools in other slots are left as they are.
        for (ItemStack s : player.getInventory().items) {
            if (!(s.getItem() instanceof MedicineItem item)) continue;
            MedicineKind k = item.kind(s);
            // Any reusable tool with grime is cleaned here, even one that does not open skin. Such
            // tools still carry grime but never show it in the tooltip.
            if (k.reusable() && Theatre.grime(s) > 0) {
                Theatre.clean(s);
                washed++;
            }
        }
        if (washed == 0) {
            Body.notify(player, Component.translatable("triage.msg.nothing_to_clean"), ChatFormatting.GRAY, null);
            return false;
        }
        // One antiseptic is spent per scrub, whether one tool was cleaned or ten.
        bottle.shrink(1);
        Body.notify(player, Component.translatable("triage.msg.kit_scrubbed", washed),
                ChatFormatting.AQUA, SoundEvents.BREWING_STAND_BREW);
        return true;
    }
}
