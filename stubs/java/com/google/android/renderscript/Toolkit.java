// Stand-in for the RenderScript Toolkit (not served here): the blur its callers use, computed in plain Java.
package com.google.android.renderscript;

import android.graphics.Bitmap;

/** Image operations on bitmaps. */
public final class Toolkit {
    private Toolkit() {
    }

    /**
     * A new ARGB_8888 bitmap: input blurred with a Gaussian of the given radius (1 to 25 pixels).
     * Null when input is null.
     */
    public static Bitmap a(Bitmap input, int radius) {
        if (input == null) {
            return null;
        }
        if (radius < 1 || radius > 25) {
            throw new IllegalArgumentException("The radius should be between 1 and 25. " + radius + " provided.");
        }
        // Bitmaps in any other config are copied to ARGB_8888 here, so the result is always
        // ARGB_8888; the public Toolkit blurs only ARGB_8888 or ALPHA_8 bitmaps, keeps the input's
        // config in its result, and throws on any other config.
        Bitmap source = input.getConfig() == Bitmap.Config.ARGB_8888 ? input : input.copy(Bitmap.Config.ARGB_8888, false);
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, radius);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Blurs ARGB pixels in place with a separable Gaussian (sigma = 0.4 * radius + 0.6), working on
     * premultiplied colour so transparent pixels do not darken their neighbours. Edges are clamped.
     */
    public static void blur(int[] pixels, int width, int height, float radius) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int r = Math.max(1, (int) Math.ceil(radius));
        float[] kernel = kernel(r, 0.4f * radius + 0.6f);
        int n = width * height;
        float[][] channels = new float[4][n];
        for (int i = 0; i < n; i++) {
            int p = pixels[i];
            float a = (p >>> 24) / 255f;
            channels[0][i] = a;
            channels[1][i] = ((p >> 16) & 0xff) * a;
            channels[2][i] = ((p >> 8) & 0xff) * a;
            channels[3][i] = (p & 0xff) * a;
        }
        float[] line = new float[Math.max(width, height)];
        for (float[] channel : channels) {
            for (int y = 0; y < height; y++) {
                int row = y * width;
                for (int x = 0; x < width; x++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        int xx = Math.min(width - 1, Math.max(0, x + k));
                        sum += channel[row + xx] * kernel[k + r];
                    }
                    line[x] = sum;
                }
                System.arraycopy(line, 0, channel, row, width);
            }
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        int yy = Math.min(height - 1, Math.max(0, y + k));
                        sum += channel[yy * width + x] * kernel[k + r];
                    }
                    line[y] = sum;
                }
                for (int y = 0; y < height; y++) {
                    channel[y * width + x] = line[y];
                }
            }
        }
        for (int i = 0; i < n; i++) {
            float a = channels[0][i];
            int alpha = clamp(Math.round(a * 255f));
            if (alpha == 0) {
                pixels[i] = 0;
                continue;
            }
            int red = clamp(Math.round(channels[1][i] / a));
            int green = clamp(Math.round(channels[2][i] / a));
            int blue = clamp(Math.round(channels[3][i] / a));
            pixels[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
    }

    private static float[] kernel(int r, float sigma) {
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            float value = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            kernel[i + r] = value;
            sum += value;
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
