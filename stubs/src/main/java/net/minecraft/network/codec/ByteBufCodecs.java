// Stand-in for Minecraft's ByteBufCodecs: codecs for plain values and maps.
package net.minecraft.network.codec;

import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, Integer> CONTAINER_ID = VAR_INT;
    public static final StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    public static final StreamCodec<FriendlyByteBuf, Short> SHORT = StreamCodec.of((buffer, value) -> buffer.writeShort(value), FriendlyByteBuf::readShort);
    public static final StreamCodec<FriendlyByteBuf, Byte> BYTE = StreamCodec.of((buffer, value) -> buffer.writeByte(value), FriendlyByteBuf::readByte);
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);

    private ByteBufCodecs() {}

    /** A size-prefixed map; reading more than {@code maxSize} entries fails. */
    public static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec,
            int maxSize) {
        return StreamCodec.of((buffer, map) -> {
            // This throws IllegalStateException, while Minecraft throws EncoderException for an
            // oversized collection.
            if (map.size() > maxSize) {
                throw new IllegalStateException("Map of " + map.size() + " entries is larger than " + maxSize);
            }
            buffer.writeVarInt(map.size());
            map.forEach((key, value) -> {
                keyCodec.encode(buffer, key);
                valueCodec.encode(buffer, value);
            });
        }, buffer -> {
            int size = buffer.readVarInt();
            // Minecraft raises DecoderException here rather than IllegalStateException.
            if (size < 0 || size > maxSize) {
                throw new IllegalStateException("Map of " + size + " entries is larger than " + maxSize);
            }
            // The size read goes straight to the factory, while Minecraft caps this initial
            // capacity at 65536.
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) {
                K key = keyCodec.decode(buffer);
                map.put(key, valueCodec.decode(buffer));
            }
            return map;
        });
    }
}
