/*
 * Pairs an array of attribute IDs with index constants 0 to 8 that give each attribute's position
 * in it; CircleProgressBar_ringColor is 4, and element 4 is 0x7f04068b, the ringColor ID in the
 * attr class.
 */
package com.nortalio.file.core.common;

public final class R$styleable {
    public static int CircleProgressBar_endAngle = 0x00000000;
    public static int CircleProgressBar_progress = 0x00000001;
    public static int CircleProgressBar_reverse = 0x00000002;
    public static int CircleProgressBar_ringBackgroundColor = 0x00000003;
    public static int CircleProgressBar_ringColor = 0x00000004;
    public static int CircleProgressBar_ringMax = 0x00000005;
    public static int CircleProgressBar_ringWidth = 0x00000006;
    public static int CircleProgressBar_roundCap = 0x00000007;
    public static int CircleProgressBar_startAngle = 0x00000008;
    /**
     * The elements ascend and must stay in the order the index constants name, or reads by index
     * return the wrong attribute.
     */
    public static int[] CircleProgressBar = {
            0x7f040230, 0x7f0404a9, 0x7f04067a, 0x7f04068a, 0x7f04068b, 0x7f04068c,
            0x7f04068d, 0x7f040699, 0x7f040792
    };

    private R$styleable() {}
}
