/*
 * Holds one set of viewing-condition parameters. The shared instance, STANDARD, is computed once
 * at class load from AppContainer's white point, luminance and matrix. The static block maps the
 * white point through the 3x3 matrix and derives an adaptation degree d, per-channel factors and
 * luminance-dependent terms. It then hands them to the constructor, which stores each value as
 * given.
 */
package app.resources.attrs;

/**
 * Stores information about the environment where the original color was observed.
 */
public final class ViewingConditions {

    // Viewing conditions built from AppContainer's white point, matrix and luminance.
    public static final ViewingConditions STANDARD;

    static {
        float[] whitePoint = AppContainer.whitePoint;
        // 63.66197723675813 is 200 / PI.
        float adaptingLuminance = (float) (AppContainer.luminance() * 63.66197723675813 / 100.0);
        float[][] matrix = AppContainer.matrix;
        float[] xyz = whitePoint;
        // Each of rW, gW and bW is one matrix row applied to the white point; each must be nonzero
        // because rgbD divides 100 by it.
        float rW = matrix[0][0] * xyz[0] + matrix[0][1] * xyz[1] + matrix[0][2] * xyz[2];
        float gW = matrix[1][0] * xyz[0] + matrix[1][1] * xyz[1] + matrix[1][2] * xyz[2];
        float bW = matrix[2][0] * xyz[0] + matrix[2][1] * xyz[1] + matrix[2][2] * xyz[2];

        double surround = 1.0F;
        float surroundFactor;
        // surround is fixed at 1.0, so surroundFactor comes out near 0.69.
        if (surround >= 0.9) {
            surroundFactor = 0.100000046F + 0.59F;
        } else {
            surroundFactor = 0.12999998F + 0.525F;
        }

        // For example, adaptingLuminance 0 gives 1 - 0.2778 * e^(-42/92), about 0.824; the checks
        // below keep d within 0 to 1.
        float d = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        if (d > 1.0) {
            d = 1.0F;
        } else if (d < 0.0) {
            d = 0.0F;
        }
        // Each entry blends between 100 divided by the channel's white value when d is 1 and 1
        // when d is 0.
        float[] rgbD = new float[] {
                100.0F / rW * d + 1.0F - d,
                100.0F / gW * d + 1.0F - d,
                100.0F / bW * d + 1.0F - d};

        // For example, adaptingLuminance 0 gives k = 1 and k4F = 0, so fl = 0 and every
        // rgbAFactors entry is 0.
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float fl = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;

        // For example, n = 1 gives z = 2.48 and nbb = 0.725; n = 0 would make nbb infinite.
        float n = AppContainer.luminance() / whitePoint[1];
        float z = (float) Math.sqrt(n) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(n, 0.2);

        float[] rgbAFactors = new float[3];
        rgbAFactors[0] = (float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42);
        rgbAFactors[1] = (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42);
        rgbAFactors[2] = (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42);
        // aw weights the three compressed channels by 2, 1 and 0.05 and then scales the sum by
        // nbb.
        float aw = (400.0F * rgbAFactors[2] / (rgbAFactors[2] + 27.13F) * 0.05F
                + (rgbAFactors[0] * 400.0F / (rgbAFactors[0] + 27.13F) * 2.0F
                + rgbAFactors[1] * 400.0F / (rgbAFactors[1] + 27.13F))) * nbb;

        // nbb is passed for both nbb and ncb, so STANDARD's backgroundInduction and
        // surroundInduction are equal; chromaticInduction is fixed at 1.0.
        STANDARD = new ViewingConditions(/*n=*/ n,
                /*aw=*/ aw,
                /*nbb=*/ nbb,
                /*ncb=*/ nbb,
                /*c=*/ surroundFactor,
                /*nc=*/ 1.0F,
                /*rgbD=*/ rgbD,
                /*fl=*/ fl,
                /*fLRoot=*/ (float) Math.pow(fl, 0.25),
                /*z=*/ z);
    }

    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float backgroundInduction;
    public final float surroundInduction;
    public final float surroundFactor;
    public final float chromaticInduction;
    public final float[] rgbFactors;
    public final float luminanceFactor;
    public final float fourthRootLuminance;
    public final float nonlinearity;

    public ViewingConditions(
            float n,
            float aw,
            float nbb,
            float ncb,
            float c,
            float nc,
            float[] rgbD,
            float fl,
            float fLRoot,
            float z) {
        // Fields are stored under different names from the parameters, for example n as
        // backgroundRatio, aw as achromaticResponse and z as nonlinearity.
        this.backgroundRatio = n;
        this.achromaticResponse = aw;
        this.backgroundInduction = nbb;
        this.surroundInduction = ncb;
        this.surroundFactor = c;
        this.chromaticInduction = nc;
        // The caller's rgbD array itself is stored, so later writes to it show through rgbFactors.
        this.rgbFactors = rgbD;
        this.luminanceFactor = fl;
        this.fourthRootLuminance = fLRoot;
        this.nonlinearity = z;
    }
}
