package fphoto.glitch.vhs.effect.glitchphotoeffect;

import java.util.Random;

public class Seed {
    /**
     * One table of glitch bands for each value seedarcseek reports (0 to 100). Each row is
     * {top %, band height %, right edge %, intensity threshold}. The tables come from a generator
     * with a fixed seed, so the same bar value always gives the same bands.
     */
    public static final double[][][] seedArray = new double[101][][];

    static {
        Random random = new Random(101);
        for (int seed = 0; seed < seedArray.length; seed++) {
            double[][] rows = new double[12][];
            for (int row = 0; row < rows.length; row++) {
                rows[row] = new double[]{random.nextDouble() * 95, 0.2 + random.nextDouble() * 1.8,
                        30 + random.nextDouble() * 70, random.nextDouble() * 100};
            }
            seedArray[seed] = rows;
        }
    }
}
