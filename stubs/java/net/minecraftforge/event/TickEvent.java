// Stand-in for Forge's TickEvent: the client tick's post phase and its global bus.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class TickEvent {
    public abstract static class ClientTickEvent extends TickEvent {
        public static final class Post extends ClientTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
