// Stand-in for Minecraft's ItemStack: only what the triage mod calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/** An item, a count, and the data components set on this stack. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    /** A new stack starts with its item's default components (a food's FOOD). */
    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new LinkedHashMap<>());
        // Only FOOD is copied from the item, whereas the game starts a stack with all of its
        // item's default components.
        if (item.asItem().food() != null) components.put(DataComponents.FOOD, item.asItem().food());
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        // The game reads the MAX_STACK_SIZE component here; this stub goes straight to the item's
        // default.
        return getItem().getDefaultMaxStackSize();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount, new LinkedHashMap<>(components));
    }

    // --- data components ---

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (this == EMPTY) return null;
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    // --- saving ---

    /** Saves the item id, count and every component that has a codec. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.put("id", new StringTag(String.valueOf(BuiltInRegistries.ITEM.getKey(item))));
        tag.put("count", new IntTag(count));
        // Every component set on the stack is written, the default FOOD included, and the
        // registries argument goes unused; the game writes only the changes from the item's
        // defaults.
        CompoundTag saved = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
            Tag value = encode(e.getKey(), e.getValue());
            if (id != null && value != null) saved.put(id.toString(), value);
        }
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static <T> Tag encode(DataComponentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        return codec == null ? null : codec.encodeStart(NbtOps.INSTANCE, (T) value).result().orElse(null);
    }

    /** Reads a stack saved by {@link #save}; empty when the id names no registered item. */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !(compound.get("id") instanceof StringTag id)) return Optional.empty();
        ResourceLocation location = ResourceLocation.tryParse(id.value());
        Item item = location == null ? null : BuiltInRegistries.ITEM.get(location);
        if (item == null) return Optional.empty();
        int count = compound.get("count") instanceof NumericTag n ? n.getAsNumber().intValue() : 1;
        ItemStack stack = new ItemStack(item, count);
        if (compound.get("components") instanceof CompoundTag saved) {
            for (String key : saved.getAllKeys()) {
                ResourceLocation typeId = ResourceLocation.tryParse(key);
                DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                if (type != null) decodeInto(stack, type, saved.get(key));
            }
        }
        return Optional.of(stack);
    }

    private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, Tag value) {
        Codec<T> codec = type.codec();
        if (codec != null) codec.parse(NbtOps.INSTANCE, value).result().ifPresent(v -> stack.set(type, v));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
