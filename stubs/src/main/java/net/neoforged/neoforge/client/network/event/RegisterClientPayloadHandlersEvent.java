// Stand-in for NeoForge's RegisterClientPayloadHandlersEvent: the client's handlers for payloads sent to it.
package net.neoforged.neoforge.client.network.event;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Net;

public class RegisterClientPayloadHandlersEvent extends Event implements IModBusEvent {

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        // Context gives only player(), read when called; NeoForge's context also offers reply and
        // connection.
        Net.routeToClient(type.id(), PayloadRegistrar.<T>codec(type.id()),
                payload -> handler.handle(payload, () -> Minecraft.getInstance().player));
    }
}
