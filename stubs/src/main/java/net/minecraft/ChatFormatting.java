// Stand-in for Minecraft's ChatFormatting: the colours the rtp mod uses, each printing as its § code.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7'), GOLD('6'), RED('c');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
