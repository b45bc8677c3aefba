// Stand-in for Forge's Capability: a key that a provider answers.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
