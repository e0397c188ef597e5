// Stand-in for NeoForge 21.1's InputEvent, not NeoForge itself.
package net.neoforged.neoforge.client.event;

/**
 * Unlike NeoForge's InputEvent, this extends no bus Event class.
 */
public abstract class InputEvent {
    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;

        public Key(int key, int scanCode, int action) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getScanCode() {
            return scanCode;
        }

        public int getAction() {
            return action;
        }
    }
}
