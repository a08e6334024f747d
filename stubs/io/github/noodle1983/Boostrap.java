// Stand-in for the engine's native library loader (io.github.noodle1983.Boostrap).
// There are no native Unity libraries here, so it does nothing.
package io.github.noodle1983;

public class Boostrap {
    public static void InitNativeLibBeforeUnityPlay(String filesDir) {
    }
}
