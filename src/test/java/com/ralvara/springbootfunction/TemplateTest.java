/*
 * Drives the upload, template, element and composition endpoints through the inherited MockMvc and
 * request helpers, and calls the nightly picture cleanup job directly. The helpers create records
 * by posting JSON and then recover the new ids by listing, so they depend on list order:
 * newTemplate takes the first record of a one-item page, and newElement takes the template's last
 * element. Solid-colour PNGs are built in memory, uploaded, and fetched back by the returned path
 * so that sizes and pixels can be asserted.
 */
package com.ralvara.springbootfunction;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.ralvara.springbootbase.entity.Resources;
import com.ralvara.springbootfunction.mapper.ResourcesMapper;
import com.ralvara.springbootfunction.scheduled.TaskJobUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

public class TemplateTest extends BaseTest {
    /**
     * Describes a 10x10 box at (5,5), which covers pixels 5 to 14 on each axis. The composition
     * test expects an image element placed here to cover pixel (10,10).
     */
    private static final String AREA = "{\"x\":5,\"y\":5,\"w\":10,\"h\":10}";
    /**
     * Sets the text colour to pure blue (0,0,255), with every number given as a string. The
     * composition tests detect drawn text by looking for exact blue pixels.
     */
    private static final String STYLE = "{\"font\":\"SansSerif\",\"size\":\"12\",\"r\":\"0\",\"g\":\"0\",\"b\":\"255\",\"bold\":\"false\",\"lineHeight\":\"14\"}";

    @Resource
    private ResourcesMapper resourcesMapper;
    @Resource
    private TaskJobUtil taskJobUtil;

    @Test
    void uploadIsServedBack() throws Exception {
        byte[] png = png(30, 40, Color.GREEN);
        String path = upload(png, null);
        mvc.perform(get(path)).andExpect(status().isOk()).andExpect(content().bytes(png));
        // An upload with type "templete" comes back as a 470x710 image, even though the source is
        // 30x40.
        BufferedImage copy = image(upload(png, "templete"));
        assertThat(new int[]{copy.getWidth(), copy.getHeight()}).containsExactly(470, 710);
        // A multipart request that has no file part is rejected with 400.
        mvc.perform(multipart("/common/upload")).andExpect(status().isBadRequest());
        // An HTML file is refused with code 1 and no data, whereas a PNG upload gets code 0.
        MockMultipartFile page = new MockMultipartFile("file", "a.html", "text/html", "<script></script>".getBytes());
        mvc.perform(multipart("/common/upload").file(page)).andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void templates() throws Exception {
        String background = "/uploadPath/" + uniq("bg") + ".png";
        Integer first = newTemplate(background);
        // The second template is created after the first, so getUporDowm with type 1 from the
        // second returns the first. In the same way, type 2 from the first returns the second.
        Integer second = newTemplate(background + "2");
        // Template updates answer with code 200, not the code 0 that uploads use.
        perform(put("/template/update"), null, json("id", first, "backgroundUrl", background + "1")).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/template/getUporDowm").param("id", String.valueOf(second)).param("type", "1"))
                .andExpect(jsonPath("$.data.id").value(first)).andExpect(jsonPath("$.data.backgroundUrl").value(background + "1"));
        mvc.perform(get("/template/getUporDowm").param("id", String.valueOf(first)).param("type", "2"))
                .andExpect(jsonPath("$.data.id").value(second));
        Integer element = newElement(first, 2, AREA, STYLE);
        mvc.perform(get("/template/selectOne").param("id", String.valueOf(first)))
                .andExpect(jsonPath("$.data.elementList[*].id", contains(element)));
        // Deleting a template also removes its elements: the element lookup that follows returns
        // empty data.
        mvc.perform(delete("/template/deleteById").param("id", String.valueOf(first))).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/template/selectOne").param("id", String.valueOf(first))).andExpect(jsonPath("$.data").isEmpty());
        mvc.perform(get("/element/selectOne").param("id", String.valueOf(element))).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void previousAndNextStopAtBothEnds() throws Exception {
        Integer newest = newTemplate("/uploadPath/x.png");
        // The newest template has no next record, so type 2 returns the template itself.
        mvc.perform(get("/template/getUporDowm").param("id", String.valueOf(newest)).param("type", "2"))
                .andExpect(jsonPath("$.data.id").value(newest));
        // With limit 1, the page number equal to total is the last page. Because page 1 holds the
        // newest template, the record on the last page is the oldest.
        Integer total = read(mvc.perform(get("/template/list").param("limit", "1")), "$.data.total");
        Integer oldest = read(mvc.perform(get("/template/list").param("page", String.valueOf(total)).param("limit", "1")), "$.data.records[0].id");
        // The oldest template has no previous record, so type 1 also returns the template itself.
        mvc.perform(get("/template/getUporDowm").param("id", String.valueOf(oldest)).param("type", "1"))
                .andExpect(jsonPath("$.data.id").value(oldest));
    }

    @Test
    void templateElements() throws Exception {
        // An element on a different template checks that the templateId filter narrows the list to
        // exactly one record.
        newElement(newTemplate("/uploadPath/y.png"), 2, AREA, STYLE);
        Integer template = newTemplate("/uploadPath/x.png");
        Integer id = newElement(template, 2, AREA, STYLE);
        // Area and tStyle are sent as JSON strings but come back as nested objects, so w and font
        // can be read by path.
        mvc.perform(get("/element/list").param("templateId", String.valueOf(template)))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.records[0].area.w").value(10))
                .andExpect(jsonPath("$.data.records[0].tStyle.font").value("SansSerif"));
        perform(put("/element/update"), null, json("id", id, "title", "标题二")).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/element/selectOne").param("id", String.valueOf(id)))
                .andExpect(jsonPath("$.data.title").value("标题二")).andExpect(jsonPath("$.data.template_id").value(template));
        mvc.perform(delete("/element/deleteById").param("id", String.valueOf(id))).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/element/list").param("templateId", String.valueOf(template))).andExpect(jsonPath("$.data.records").isEmpty());
    }

    @Test
    void compositionDrawsElementsOntoTheBackground() throws Exception {
        // The white 100x80 background is uploaded first so that the server can read it by its
        // path.
        Integer template = newTemplate(upload(png(100, 80, Color.WHITE), null));
        String icon = upload(png(10, 10, Color.RED), null);
        // Type 1 is an image element whose content is the icon path; it needs no style. Type 2 is
        // text drawn in its own 70x40 box at (20,20).
        Integer image = newElement(template, 1, AREA, null);
        Integer text = newElement(template, 2, "{\"x\":20,\"y\":20,\"w\":70,\"h\":40}", STYLE);
        String body = "{\"id\":" + template + ",\"list\":[{\"id\":" + image + ",\"content\":\"" + icon + "\"},"
                + "{\"id\":" + text + ",\"content\":\"HELLO\"}]}";
        // Both endpoints receive the same body and are held to the same checks.
        for (String url : List.of("/template/synthesis", "/template/preview")) {
            String path = read(perform(post(url), null, body).andExpect(jsonPath("$.code").value(200)), "$.data");
            BufferedImage picture = image(path);
            assertThat(new int[]{picture.getWidth(), picture.getHeight()}).containsExactly(100, 80);
            // Pixel (10,10) lies inside AREA, so it must show the red icon drawn over that box.
            assertThat(new Color(picture.getRGB(10, 10))).isEqualTo(Color.RED);
            // Only a positive count is required, because antialiased glyph edges come out in
            // blended shades that are not exactly blue.
            assertThat(countPixels(picture, Color.BLUE.getRGB())).isPositive();
            Resources record = resourcesMapper.selectOne(Wrappers.<Resources>lambdaQuery().eq(Resources::getPath, path));
            // The composed picture is recorded in Resources with an empty disk. The cleanup test
            // shows that such records are deleted by the nightly job.
            assertThat(record.getDisk()).isEmpty();
            // No file descriptor of this process may still point at the written image once the
            // request has returned.
            assertThat(openFiles()).noneMatch(file -> file.endsWith(path));
        }
    }

    @Test
    void compositionWrapsTextThatDoesNotFitTheBox() throws Exception {
        Integer template = newTemplate(upload(png(100, 80, Color.WHITE), null));
        // A 13 px box, and a 3 px box narrower than the element's name suggests one glyph to be,
        // both make HHHH wrap across several lines within the 60 px height. Each must still answer
        // 200 and draw some blue text.
        Integer notWholeGlyphs = newElement(template, 2, "{\"x\":5,\"y\":5,\"w\":13,\"h\":60}", STYLE);
        Integer narrowerThanGlyph = newElement(template, 2, "{\"x\":5,\"y\":5,\"w\":3,\"h\":60}", STYLE);
        for (String url : List.of("/template/synthesis", "/template/preview")) {
            for (Integer text : List.of(notWholeGlyphs, narrowerThanGlyph)) {
                String body = "{\"id\":" + template + ",\"list\":[{\"id\":" + text + ",\"content\":\"HHHH\"}]}";
                BufferedImage picture = image(read(perform(post(url), null, body).andExpect(jsonPath("$.code").value(200)), "$.data"));
                assertThat(countPixels(picture, Color.BLUE.getRGB())).isPositive();
            }
        }
    }

    @Test
    void compositionRefusesIncompleteAreaOrStyle() throws Exception {
        Integer template = newTemplate(upload(png(50, 50, Color.WHITE), null));
        // An area with only x, or a style with only font, counts as incomplete. Synthesis and
        // preview then answer 500 with a separate message for area and for style.
        Integer noArea = newElement(template, 1, "{\"x\":5}", null);
        Integer noStyle = newElement(template, 2, AREA, "{\"font\":\"Serif\"}");
        perform(post("/template/synthesis"), null, "{\"id\":" + template + ",\"list\":[{\"id\":" + noArea + "}]}")
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("位置信息不全"));
        perform(post("/template/preview"), null, "{\"id\":" + template + ",\"list\":[{\"id\":" + noStyle + ",\"content\":\"x\"}]}")
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("字体样式信息不全"));
    }

    @Test
    void coloursAndFonts() throws Exception {
        // The color list maps colour names to r, g and b channel values; the font list is keyed by
        // font family name.
        mvc.perform(get("/template/colorOrFont").param("name", "color"))
                .andExpect(jsonPath("$.data.red.r").value(255)).andExpect(jsonPath("$.data.blue.b").value(255));
        mvc.perform(get("/template/colorOrFont").param("name", "font")).andExpect(jsonPath("$.data.SansSerif").exists());
    }

    @Test
    void nightlyCleanupDeletesPicturesWithoutDisk() throws Exception {
        // Files are written under user.dir/uploadPath. The assertions resolve each stored
        // /uploadPath/ path against dir's parent, which is that same user.dir.
        File dir = new File(System.getProperty("user.dir"), "uploadPath");
        dir.mkdirs();
        Resources unkept = picture(dir, "");
        Resources kept = picture(dir, "public");
        // The job removes both the file and the row for a picture whose disk is empty, and keeps a
        // picture whose disk is non-empty.
        taskJobUtil.deletePicture();
        assertThat(new File(dir.getParent(), unkept.getPath())).doesNotExist();
        assertThat(resourcesMapper.selectById(unkept.getId())).isNull();
        assertThat(new File(dir.getParent(), kept.getPath())).exists();
        assertThat(resourcesMapper.selectById(kept.getId())).isNotNull();
    }

    /**
     * Writes a 2x2 black PNG under a unique name and inserts a Resources row for /uploadPath/name
     * with the given disk. The MyBatis-Plus insert fills in the id that the test later passes to
     * selectById.
     */
    private Resources picture(File dir, String disk) throws Exception {
        String name = uniq("p") + ".png";
        Files.write(new File(dir, name).toPath(), png(2, 2, Color.BLACK));
        Resources resources = new Resources();
        resources.setPath("/uploadPath/" + name);
        resources.setDisk(disk);
        resourcesMapper.insert(resources);
        return resources;
    }

    /**
     * Posts the template, then reads the first record of a one-item list page to get its id.
     * Checking that record's backgroundUrl guards against picking up a different template if the
     * newest-first order ever fails.
     */
    private Integer newTemplate(String background) throws Exception {
        perform(post("/template/input"), null, json("backgroundUrl", background)).andExpect(jsonPath("$.code").value(200));
        return read(mvc.perform(get("/template/list").param("limit", "1"))
                .andExpect(jsonPath("$.data.records[0].backgroundUrl").value(background)), "$.data.records[0].id");
    }

    /**
     * Posts the element, then lists up to 100 of the template's elements and takes the last id.
     * This relies on elements being listed oldest first and on a template having at most 100 of
     * them.
     */
    private Integer newElement(Integer template, int type, String area, String style) throws Exception {
        perform(post("/element/input"), null, json("templateId", template, "title", "标题", "type", type, "content", "内容",
                "area", area, "tStyle", style)).andExpect(jsonPath("$.code").value(200));
        List<Integer> ids = read(mvc.perform(get("/element/list").param("templateId", String.valueOf(template)).param("limit", "100")), "$.data.records[*].id");
        return ids.get(ids.size() - 1);
    }

    /**
     * A null type is sent as an empty string, so the type parameter is always present. The call
     * requires code 0 and returns the served path from data.path.
     */
    private String upload(byte[] png, String type) throws Exception {
        MockMultipartFile file = new MockMultipartFile("file", "a.png", "image/png", png);
        return read(mvc.perform(multipart("/common/upload").file(file).param("type", type == null ? "" : type))
                .andExpect(jsonPath("$.code").value(0)), "$.data.path");
    }

    /**
     * Fetches the path through MockMvc and decodes the bytes. ImageIO.read returns null for bytes
     * it cannot decode, which makes the size checks that follow fail.
     */
    private BufferedImage image(String path) throws Exception {
        byte[] bytes = mvc.perform(get(path)).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /** 本进程打开的文件 */
    private static List<String> openFiles() throws Exception {
        // Each entry in /proc/self/fd is a link to one open descriptor, and getCanonicalPath
        // resolves it to the target file's path. This needs the Linux /proc filesystem.
        List<String> files = new ArrayList<>();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            files.add(fd.getCanonicalPath());
        }
        return files;
    }

    /**
     * Compares full ARGB values, so only exact colour matches are counted. Every pixel is visited
     * once, giving width times height checks.
     */
    private static int countPixels(BufferedImage picture, int rgb) {
        int count = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                count += picture.getRGB(x, y) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Fills the whole image with one colour and encodes it as PNG in memory. The graphics context
     * is disposed before encoding.
     */
    private static byte[] png(int width, int height, Color color) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
