/*
 * Supplies the colour and font choices a template can offer, as new ordered maps built on every
 * call. getColorMap turns a fixed list of AWT standard colours into name-to-{r, g, b} entries
 * through putColor, and getFontMap maps Java logical font names to Chinese display labels.
 */
package com.ralvara.springbootbase.common;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模板可选的颜色与字体
 */
public class ColorAndFontMap {

    /**
     * 颜色名称及其 r、g、b
     */
    public static Map<String, Map<String, Integer>> getColorMap() {
        // LinkedHashMap keeps insertion order, so callers see the colours in the order listed,
        // from white through the greys and black to blue.
        Map<String, Map<String, Integer>> colorMap = new LinkedHashMap<>();
        putColor(colorMap, "white", Color.WHITE);
        putColor(colorMap, "lightGray", Color.LIGHT_GRAY);
        putColor(colorMap, "gray", Color.GRAY);
        putColor(colorMap, "darkGray", Color.DARK_GRAY);
        putColor(colorMap, "black", Color.BLACK);
        putColor(colorMap, "red", Color.RED);
        putColor(colorMap, "pink", Color.PINK);
        putColor(colorMap, "orange", Color.ORANGE);
        putColor(colorMap, "yellow", Color.YELLOW);
        putColor(colorMap, "green", Color.GREEN);
        putColor(colorMap, "magenta", Color.MAGENTA);
        putColor(colorMap, "cyan", Color.CYAN);
        putColor(colorMap, "blue", Color.BLUE);
        return colorMap;
    }

    /**
     * 字体名称（Java 逻辑字体，任何环境可用）
     */
    public static Map<String, String> getFontMap() {
        // Keys are names a caller can pass straight to java.awt.Font; values are only labels for
        // display, and insertion order is kept.
        Map<String, String> fontMap = new LinkedHashMap<>();
        fontMap.put("Dialog", "对话框字体");
        fontMap.put("DialogInput", "对话框输入字体");
        fontMap.put("Serif", "衬线字体");
        fontMap.put("SansSerif", "无衬线字体");
        fontMap.put("Monospaced", "等宽字体");
        return fontMap;
    }

    private static void putColor(Map<String, Map<String, Integer>> colorMap, String name, Color color) {
        // Each channel is 0 to 255; for example Color.ORANGE gives r=255, g=200, b=0. A later call
        // with the same name replaces the earlier entry.
        Map<String, Integer> rgb = new LinkedHashMap<>();
        rgb.put("r", color.getRed());
        rgb.put("g", color.getGreen());
        rgb.put("b", color.getBlue());
        colorMap.put(name, rgb);
    }
}
