/*
 * Manages cover templates and their elements through MyBatis-Plus mappers and renders covers from
 * them with Java2D. The create, update and delete methods wrap mapper calls and turn affected-row
 * counts into DataResult codes, 200 on success and 500 on failure. synthesis and preview take
 * element ids and contents from the request, reload each element's area, style and type from the
 * database, and draw image and text elements onto the stored background. They then write a PNG
 * under the upload path and record it as a Resources row. getUporDowm and selectOne load a
 * template with its active elements, parsing each element's JSON area and style into maps, while
 * image paths from element content pass through resolveUnder so they stay inside the base
 * directory.
 */
package com.ralvara.springbootfunction.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.common.utils.HttpContextUtils;
import com.ralvara.springbootbase.common.utils.StringProcessUtils;
import com.ralvara.springbootbase.entity.Resources;
import com.ralvara.springbootfunction.entity.Template;
import com.ralvara.springbootfunction.entity.TemplateElement;
import com.ralvara.springbootfunction.mapper.ResourcesMapper;
import com.ralvara.springbootfunction.mapper.TemplateElementMapper;
import com.ralvara.springbootfunction.mapper.TemplateMapper;
import com.ralvara.springbootfunction.service.TemplateService;

import io.netty.util.internal.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

/**
 * Spring service bean; the generic ServiceImpl base is parameterised with the template mapper and
 * entity, while the methods below call the injected mappers directly.
 */
@Service
public class TemplateServiceImpl extends ServiceImpl<TemplateMapper, Template> implements TemplateService {

    /**
     * All template queries and updates in this class go through this field.
     */
    @Resource
    private TemplateMapper templateMapper;
    /**
     * Reads element rows by id and deletes every element that belongs to a template by templateId.
     */
    @Resource
    private TemplateElementMapper elementMapper;
    /**
     * Directory segment placed straight after the resolved base directory and before the generated
     * file name, so both the write location and the stored path and URL depend on its separators.
     */
    @Value("${file.path}")
    private String uploadPath;
    /**
     * Receives one row for each cover that synthesis or preview renders.
     */
    @Resource
    private ResourcesMapper resourcesMapper;

    /**
     * 分页显示模版列表
     *
     * @param request
     * @param template
     * @return
     */
    @Override
    public DataResult list(HttpServletRequest request, Template template) {
        //配置分页对象
        Page<Template> page = new Page<>(template.getPage(), template.getLimit());
        // 定义查询条件
        LambdaQueryWrapper<Template> queryWrapper = new QueryWrapper<Template>().lambda().eq(Template::getStatus, 1);
        // 一定要发填写查询的条件
        queryWrapper.orderByDesc(Template::getId);
        // Appends a raw LIMIT clause on top of the page object; for page 3 and limit 10 it adds
        // "limit 20,10", and a page below 1 gives a negative offset.
        queryWrapper.last("limit " + (template.getPage() -
                1) * template.getLimit() + "," + template.getLimit());
        IPage<Template> templateIPage = templateMapper.selectPage(page, queryWrapper);
        // 查询总数
        LambdaQueryWrapper<Template> queryWrapper1 = new QueryWrapper<Template>().lambda().eq(Template::getStatus, 1);
        // The total comes from a separate status-1 count and is written onto the page, so it
        // covers all active templates rather than only the rows returned.
        Integer total = templateMapper.selectCount(queryWrapper1);
        templateIPage.setTotal(total);
        return DataResult.success(templateIPage);
    }

    /**
     * 新增模版
     *
     * @param template
     * @return
     */
    @Override
    public DataResult input(HttpServletRequest request, Template template) {
        DataResult dataResult = new DataResult();
        // insert returns the affected row count; zero maps to code 500 and anything else to 200.
        int iCount = templateMapper.insert(template);
        if (iCount == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("新增模版失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("新增模版成功");
        }
        return dataResult;
    }

    /**
     * 删除模版
     *
     * @param id
     * @return
     */
    @Override
    public DataResult deleteById(HttpServletRequest request, Integer id) {
        DataResult dataResult = new DataResult();
        // A null id returns code 1 instead of the 500 used for the other failure, and nothing is
        // deleted.
        if (null == id) {
            dataResult.setCode(1);
            dataResult.setMsg("删除失败,请重试");
            return dataResult;
        }
        int iCount = templateMapper.deleteById(id);
        // Elements with this templateId are deleted whatever the template delete returned, so they
        // go even when no template row matched; the result code reflects only the template delete.
        LambdaQueryWrapper<TemplateElement> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(TemplateElement::getTemplateId, id);
        elementMapper.delete(queryWrapper);
        if (iCount == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("删除模板失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("删除模板成功");
        }
        return dataResult;
    }

    /**
     * 编辑模版
     *
     * @param template
     * @return
     */
    @Override
    public DataResult updateBy(HttpServletRequest request, Template template) {
        DataResult dataResult = DataResult.success();
        // The result starts from success() and both branches then overwrite code and message from
        // the updateById row count.
        int iCount = templateMapper.updateById(template);
        if (iCount == 0) {
            dataResult.setCode(500);
            dataResult.setMsg("修改模板失败");
        } else {
            dataResult.setCode(200);
            dataResult.setMsg("修改模板成功");
        }
        return dataResult;
    }

    /**
     * 生成封面
     *
     * @param request
     * @param template
     * @return
     * @throws IOException
     */
    @Override
    public DataResult synthesis(HttpServletRequest request, Template template) throws IOException {
        DataResult dataResult = new DataResult();
        //jar包路径
        String jar_parent = new File(ResourceUtils.getURL("classpath:").getPath()).getParentFile().getParentFile().getParent();
        //转义路径
        jar_parent = jar_parent.replaceAll("\\\\", "/");
        //linux环境下获取jar路径
        if (jar_parent.indexOf("file:") != -1) {
            // Strips the URL scheme left in a path resolved inside a packaged jar, after
            // backslashes have already become forward slashes.
            jar_parent = jar_parent.replace("file:", "");
        }
        // The session attribute wins; the request-derived value is computed only when it is null
        // or empty, and it is used only for the URL stored in the Resources row.
        String basePath = (String) request.getSession().getAttribute("basePath");
        // 缓存中没有访问路径，解析当前项目的访问路径
        if (StringUtil.isNullOrEmpty(basePath)) {
            basePath = HttpContextUtils.getBasePath(request);
        }
        // The client's element list is captured before the template variable is replaced by the
        // stored row; an id with no stored template makes the background lookup throw
        // NullPointerException.
        List<TemplateElement> list = template.getList();
        template = templateMapper.selectById(template.getId());
        // 读取背景图片
        BufferedImage targetImg = ImageIO.read(new File(jar_parent + template.getBackgroundUrl()));
        int imgWidth = targetImg.getWidth();
        int imgHeight = targetImg.getHeight();
        // The canvas copies the background's size; TYPE_INT_BGR has no alpha and new pixels start
        // black, so transparent parts of the background render black.
        BufferedImage bufferedImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_BGR);
        //得到它的绘制环境(这张图片的笔)
        Graphics2D g = bufferedImage.createGraphics();
        //开始绘制图片
        g.drawImage(targetImg, 0, 0, imgWidth, imgHeight, null);
        // Elements are drawn in list order, so later ones paint over earlier ones; any failure
        // returns at once, before a file is written or a Resources row inserted.
        for (TemplateElement element : list) {
            if (element == null) {
                continue;
            }
            // Only the id and the content come from the request; area, style and type are reloaded
            // from the stored element and overwrite what the client sent. An id with no stored row
            // is refused.
            TemplateElement templateElement = elementMapper.selectById(element.getId());
            if (templateElement == null) {
                dataResult.setCode(500);
                dataResult.setMsg("模板元素不存在");
                return dataResult;
            }
            element.setArea(templateElement.getArea());
            element.settStyle(templateElement.gettStyle());
            element.setType(templateElement.getType());
            // 1 图片
            if (element.getType() == 1) {
                JSONObject jsonArea = JSON.parseObject(element.getArea());
                // Only the entry count is checked, so x, y, h and w must all be present as
                // integers: a missing key fails on unboxing and a value not parsed as Integer
                // fails the cast.
                if (jsonArea != null && jsonArea.size() >= 4) {
                    Integer x = (Integer) jsonArea.get("x");
                    Integer y = (Integer) jsonArea.get("y");
                    Integer h = (Integer) jsonArea.get("h");
                    Integer w = (Integer) jsonArea.get("w");
                    // The content is a path joined to the base directory; resolveUnder rejects
                    // anything whose canonical form leaves it, and the icon is scaled to w by h
                    // with its top-left corner at x, y.
                    BufferedImage icon = ImageIO.read(resolveUnder(jar_parent, element.getContent()));
                    g.drawImage(icon, x, y, w, h, null);
                } else {
                    dataResult.setCode(500);
                    dataResult.setMsg("位置信息不全");
                    return dataResult;
                }
            }
            // 2 文字
            else if (element.getType() == 2) {
                JSONObject jsonArea = JSON.parseObject(element.getArea());
                if (jsonArea != null && jsonArea.size() >= 4) {
                    Integer x = (Integer) jsonArea.get("x");
                    Integer y = (Integer) jsonArea.get("y");
                    Integer h = (Integer) jsonArea.get("h");
                    Integer w = (Integer) jsonArea.get("w");
                    JSONObject jsonStyle = JSON.parseObject(element.gettStyle());

                    // Seven style entries are required by count; size, r, g, b and lineHeight must
                    // be stored as JSON strings because each is cast to String before parseInt,
                    // and r, g and b outside 0 to 255 make the Color constructor throw
                    // IllegalArgumentException.
                    if (jsonStyle == null || jsonStyle.size() < 7) {
                        dataResult.setCode(500);
                        dataResult.setMsg("字体样式信息不全");
                        return dataResult;
                    }
                    String font = (String) jsonStyle.get("font");
                    int size = Integer.parseInt((String) jsonStyle.get("size"));
                    int red = Integer.parseInt((String) jsonStyle.get("r"));
                    int green = Integer.parseInt((String) jsonStyle.get("g"));
                    int blue = Integer.parseInt((String) jsonStyle.get("b"));
                    String bold = (String) jsonStyle.get("bold");
                    int lineHeight = Integer.parseInt((String) jsonStyle.get("lineHeight"));
                    String content = element.getContent();
                    Font contentFont = null;
                    // Only the exact string "true" selects bold; a family name the JVM does not
                    // know falls back to a default logical font.
                    if ("true".equals(bold)) {
                        contentFont = new Font(font, Font.BOLD, size);
                    } else {
                        contentFont = new Font(font, Font.PLAIN, size);
                    }
                    // 设置字体，颜色
                    g.setFont(contentFont);
                    // 设置颜色
                    g.setColor(new Color(red, green, blue));
                    // 打开抗锯齿
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    // 渲染
                    g.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_QUALITY);
                    // This call sets KEY_RENDERING again after the line above, so the speed hint
                    // is the one in effect while drawing.
                    g.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_SPEED);
                    //其次计算文字的位置
                    //根据要写入的字获取文字的宽高
                    int[] contentSize = getContentSize(contentFont, content);
                    // Wrapping uses the average glyph width. For example, 10 characters measuring
                    // 200 px give wordWidth 20. With w = 130, 130 / 20 = 6, so wordNum = 6 (at
                    // least 1 when w is narrower than one glyph). Lines needed: 10 characters by 6
                    // a line, so hang = 2. Empty content throws ArithmeticException.
                    int contentWidth = contentSize[0];

                    //文字坐标只到基坐标

                    //字宽
                    int wordWidth = contentWidth / content.length();
                    //每行写入的字数
                    int wordNum = Math.max(w / wordWidth, 1);
                    //需要写入的行数
                    int hang = content.length() / wordNum + ((content.length() % wordNum) == 0 ? 0 : 1);
                    // Each pass draws characters wordNum*i up to min(wordNum*(i+1), length), all
                    // starting at x, and the baseline of line i is y + lineHeight*(i+1): with y =
                    // 100 and lineHeight = 30 the lines sit at 130 and 160. If the measured width
                    // is smaller than the character count, wordWidth is 0 and w / wordWidth throws
                    // ArithmeticException.
                    for (int i = 0; i < hang; i++) {
                        int temp = wordNum * (i + 1) > content.length() ? content.length() : wordNum * (i + 1);
                        if (temp > content.length()) {
                            temp = content.length();
                        }
                        if (wordNum * i > content.length()) {
                            continue;
                        }
                        //每行要写的内容
                        String contentTemp = content.substring(wordNum * i, temp);
                        //x坐标
                        int x_i = x;
                        //y坐标
                        int y_i = y + (lineHeight * (i + 1));
                        //开始写入
                        g.drawString(contentTemp, x_i, y_i);
                    }
                } else {
                    dataResult.setCode(500);
                    dataResult.setMsg("位置信息不全");
                    return dataResult;
                }

            }
        }
        //随机生成8位文件名
        String strFileName = StringProcessUtils.getStringRandom(8);
        // The file goes to base directory + uploadPath + a random name from getStringRandom(8) +
        // ".png"; the try block closes the stream even when ImageIO.write throws.
        String url = jar_parent + uploadPath + strFileName + ".png";
        try (FileOutputStream outImgStream = new FileOutputStream(url)) {
            ImageIO.write(bufferedImage, "png", outImgStream);
        }
        // The graphics context is released only after the PNG has been written.
        g.dispose();
        // 添加资源
        // 添加封面上传记录
        Resources resources = new Resources();
        // name and originalName are both the generated file name, path is relative to the base
        // directory, and url prefixes that path with basePath.
        resources.setName(strFileName + ".png");
        resources.setOriginalName(strFileName + ".png");
        resources.setPath(uploadPath + strFileName + ".png");
        resources.setUrl(basePath + uploadPath + strFileName + ".png");
        resources.setDisk("");
        resourcesMapper.insert(resources);
        dataResult.setCode(200);
        // The data returned is the same relative path stored in the Resources row; no message is
        // set on success.
        dataResult.setData(uploadPath + strFileName + ".png");
        return dataResult;
    }

    @Override
    public DataResult getUporDowm(String id, Integer type) {
        DataResult dataResult = new DataResult();
        // A null type or an empty id returns code 500 before any query runs.
        if (StringUtils.isEmpty(id) || type == null) {
            dataResult.setCode(500);
            dataResult.setMsg("参数为空,请正确传参");
            return dataResult;
        }
        Template template;
        LambdaQueryWrapper<Template> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(Template::getStatus, 1);
        // 上翻
        if (type == 1) {
            // Type 1 picks the active template with the largest id below the given one, any other
            // type the smallest id above it; with active ids 3, 5 and 8 and id 5, type 1 yields 3
            // and type 2 yields 8.
            queryWrapper.lt(Template::getId, id);
            queryWrapper.orderByDesc(Template::getId);
        } else {
            queryWrapper.gt(Template::getId, id);
            queryWrapper.orderByAsc(Template::getId);
        }
        // Every matching row is loaded and only the first, the nearest by the chosen order, is
        // kept.
        List<Template> selectList = templateMapper.selectList(queryWrapper);
        if (selectList != null && selectList.size() != 0) {
            template = selectList.get(0);
        } else {
            // At either end of the list the given template itself is returned, fetched by id
            // without the status filter; if it does not exist either, the data is null with code
            // 200.
            template = templateMapper.selectById(id);
        }
        if (template != null) {
            LambdaQueryWrapper<TemplateElement> elementLambdaQueryWrapper = Wrappers.lambdaQuery();
            elementLambdaQueryWrapper.eq(TemplateElement::getStatus, 1);
            // 根据id正序  最新添加的在最后面
            elementLambdaQueryWrapper.orderByAsc(TemplateElement::getId);
            // Only elements with status 1 that belong to the chosen template are attached, in
            // ascending id order.
            elementLambdaQueryWrapper.eq(TemplateElement::getTemplateId, template.getId());
            List list = new ArrayList();
            List<TemplateElement> elementList = elementMapper.selectList(elementLambdaQueryWrapper);
            if (elementList != null && elementList.size() > 0) {
                for (TemplateElement templateElement : elementList) {
                    Map map = new LinkedHashMap();
                    // area and tStyle are parsed from their stored JSON text into maps so the
                    // response carries nested objects, and the LinkedHashMap keeps the keys in the
                    // order they are put.
                    HashMap areaMap = JSON.parseObject(templateElement.getArea(), HashMap.class);
                    HashMap styleMap = JSON.parseObject(templateElement.gettStyle(), HashMap.class);
                    map.put("id", templateElement.getId());
                    map.put("template_id", templateElement.getTemplateId());
                    map.put("title", templateElement.getTitle());
                    map.put("type", templateElement.getType());
                    map.put("content", templateElement.getContent());
                    map.put("area", areaMap);
                    map.put("tStyle", styleMap);
                    list.add(map);
                }
            }
            // elementList is set even when no element matches, as an empty list.
            template.setElementList(list);
        }
        dataResult.setCode(200);
        dataResult.setMsg("查询成功");
        dataResult.setData(template);
        return dataResult;
    }

    @Override
    public DataResult preview(HttpServletRequest request, Template template) throws Exception {
        // Runs the same steps as synthesis: it reloads each element's area, style and type, draws
        // onto the background, saves a PNG under uploadPath and inserts a Resources row, so a
        // preview also leaves a stored file and record.
        DataResult dataResult = new DataResult();
        //jar包路径
        String jar_parent = new File(ResourceUtils.getURL("classpath:").getPath()).getParentFile().getParentFile().getParent();
        //转义路径
        jar_parent = jar_parent.replaceAll("\\\\", "/");
        //linux环境下获取jar路径
        if (jar_parent.indexOf("file:") != -1) {
            jar_parent = jar_parent.replace("file:", "");
        }
        String basePath = (String) request.getSession().getAttribute("basePath");
        // 缓存中没有访问路径，解析当前项目的访问路径
        if (StringUtil.isNullOrEmpty(basePath)) {
            basePath = HttpContextUtils.getBasePath(request);
        }
        List<TemplateElement> list = template.getList();
        template = templateMapper.selectById(template.getId());
        // 读取背景图片
        BufferedImage targetImg = ImageIO.read(new File(jar_parent + template.getBackgroundUrl()));
        int imgWidth = targetImg.getWidth();
        int imgHeight = targetImg.getHeight();
        BufferedImage bufferedImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_BGR);
        //得到它的绘制环境(这张图片的笔)
        Graphics2D g = bufferedImage.createGraphics();
        //开始绘制图片
        g.drawImage(targetImg, 0, 0, imgWidth, imgHeight, null);
        //循环要素列表
        for (TemplateElement element : list) {
            if (element == null) {
                continue;
            }
            TemplateElement templateElement = elementMapper.selectById(element.getId());
            if (templateElement == null) {
                dataResult.setCode(500);
                dataResult.setMsg("模板元素不存在");
                return dataResult;
            }
            element.setArea(templateElement.getArea());
            element.settStyle(templateElement.gettStyle());
            element.setType(templateElement.getType());
            // 1 图片
            if (element.getType() == 1) {
                JSONObject jsonArea = JSON.parseObject(element.getArea());
                if (jsonArea != null && jsonArea.size() >= 4) {
                    Integer x = (Integer) jsonArea.get("x");
                    Integer y = (Integer) jsonArea.get("y");
                    Integer h = (Integer) jsonArea.get("h");
                    Integer w = (Integer) jsonArea.get("w");
                    // Image paths get the same resolveUnder check before reading, and the icon is
                    // scaled into the stored area.
                    BufferedImage icon = ImageIO.read(resolveUnder(jar_parent, element.getContent()));
                    g.drawImage(icon, x, y, w, h, null);
                } else {
                    dataResult.setCode(500);
                    dataResult.setMsg("位置信息不全");
                    return dataResult;
                }
            }
            // 2 文字
            else if (element.getType() == 2) {
                JSONObject jsonArea = JSON.parseObject(element.getArea());
                if (jsonArea != null && jsonArea.size() >= 4) {
                    Integer x = (Integer) jsonArea.get("x");
                    Integer y = (Integer) jsonArea.get("y");
                    Integer h = (Integer) jsonArea.get("h");
                    Integer w = (Integer) jsonArea.get("w");
                    JSONObject jsonStyle = JSON.parseObject(element.gettStyle());

                    // Style values are cast to String before parsing, so numbers stored as JSON
                    // numbers fail with ClassCastException.
                    if (jsonStyle == null || jsonStyle.size() < 7) {
                        dataResult.setCode(500);
                        dataResult.setMsg("字体样式信息不全");
                        return dataResult;
                    }
                    String font = (String) jsonStyle.get("font");
                    int size = Integer.parseInt((String) jsonStyle.get("size"));
                    int red = Integer.parseInt((String) jsonStyle.get("r"));
                    int green = Integer.parseInt((String) jsonStyle.get("g"));
                    int blue = Integer.parseInt((String) jsonStyle.get("b"));
                    String bold = (String) jsonStyle.get("bold");
                    int lineHeight = Integer.parseInt((String) jsonStyle.get("lineHeight"));
                    String content = element.getContent();
                    Font contentFont = null;
                    if ("true".equals(bold)) {
                        contentFont = new Font(font, Font.BOLD, size);
                    } else {
                        contentFont = new Font(font, Font.PLAIN, size);
                    }
                    // 设置字体，颜色
                    g.setFont(contentFont);
                    // 设置颜色
                    g.setColor(new Color(red, green, blue));
                    // 打开抗锯齿
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    // 渲染
                    g.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_QUALITY);
                    g.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_SPEED);
                    //其次计算文字的位置
                    //根据要写入的字获取文字的宽高
                    int[] contentSize = getContentSize(contentFont, content);
                    int contentWidth = contentSize[0];

                    //文字坐标只到基坐标

                    //字宽
                    int wordWidth = contentWidth / content.length();
                    //每行写入的字数
                    int wordNum = Math.max(w / wordWidth, 1);
                    //需要写入的行数
                    int hang = content.length() / wordNum + ((content.length() % wordNum) == 0 ? 0 : 1);
                    // Same wrapping as synthesis: wordNum characters per line, left-aligned at x,
                    // baselines stepping down by lineHeight from y.
                    for (int i = 0; i < hang; i++) {
                        int temp = wordNum * (i + 1) > content.length() ? content.length() : wordNum * (i + 1);
                        if (temp > content.length()) {
                            temp = content.length();
                        }
                        if (wordNum * i > content.length()) {
                            continue;
                        }
                        //每行要写的内容
                        String contentTemp = content.substring(wordNum * i, temp);
                        //x坐标
                        int x_i = x;
                        //y坐标
                        int y_i = y + (lineHeight * (i + 1));
                        //开始写入
                        g.drawString(contentTemp, x_i, y_i);
                    }
                } else {
                    dataResult.setCode(500);
                    dataResult.setMsg("位置信息不全");
                    return dataResult;
                }

            }
        }
        //随机生成8位文件名
        String strFileName = StringProcessUtils.getStringRandom(8);
        // Output location, random name and the Resources row are built exactly as in synthesis.
        String url = jar_parent + uploadPath + strFileName + ".png";
        try (FileOutputStream outImgStream = new FileOutputStream(url)) {
            ImageIO.write(bufferedImage, "png", outImgStream);
        }
        g.dispose();
        // 添加资源
        // 添加封面上传记录
        Resources resources = new Resources();
        resources.setName(strFileName + ".png");
        resources.setOriginalName(strFileName + ".png");
        resources.setPath(uploadPath + strFileName + ".png");
        resources.setUrl(basePath + uploadPath + strFileName + ".png");
        resources.setDisk("");
        resourcesMapper.insert(resources);
        dataResult.setCode(200);
        dataResult.setData(uploadPath + strFileName + ".png");
        return dataResult;
    }

    @Override
    public DataResult selectOne(String id) {
        DataResult dataResult = new DataResult();
        // A missing template yields code 200 with null data, and the template's own status is not
        // checked here.
        Template template = templateMapper.selectById(id);
        if (template != null) {
            LambdaQueryWrapper<TemplateElement> elementLambdaQueryWrapper = Wrappers.lambdaQuery();
            elementLambdaQueryWrapper.eq(TemplateElement::getStatus, 1);
            // 根据id正序  最新添加的在最后面
            elementLambdaQueryWrapper.orderByAsc(TemplateElement::getId);
            // Elements are filtered and shaped as in getUporDowm: status 1, ascending id, with
            // area and tStyle parsed into maps.
            elementLambdaQueryWrapper.eq(TemplateElement::getTemplateId, template.getId());
            List list = new ArrayList();
            List<TemplateElement> elementList = elementMapper.selectList(elementLambdaQueryWrapper);
            if (elementList != null && elementList.size() > 0) {
                for (TemplateElement templateElement : elementList) {
                    Map map = new LinkedHashMap();
                    HashMap areaMap = JSON.parseObject(templateElement.getArea(), HashMap.class);
                    HashMap styleMap = JSON.parseObject(templateElement.gettStyle(), HashMap.class);
                    map.put("id", templateElement.getId());
                    map.put("template_id", templateElement.getTemplateId());
                    map.put("title", templateElement.getTitle());
                    map.put("type", templateElement.getType());
                    map.put("content", templateElement.getContent());
                    map.put("area", areaMap);
                    map.put("tStyle", styleMap);
                    list.add(map);
                }
            }
            template.setElementList(list);
        }
        dataResult.setCode(200);
        dataResult.setMsg("查询成功");
        dataResult.setData(template);
        return dataResult;
    }

    /**
     * 获取文字的尺寸
     *
     * @param font
     * @param content
     * @return
     */
    public static int[] getContentSize(Font font, String content) {
        int[] contentSize = new int[2];
        // Identity transform with antialiasing and fractional metrics on, built apart from any
        // Graphics2D, so the measurement does not depend on the hints set on the drawing context.
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);
        // getBounds gives the smallest integer rectangle enclosing the floating bounds, so the
        // width is rounded outward; the callers here use only index 0.
        Rectangle rec = font.getStringBounds(content, frc).getBounds();
        // The height comes from the line metrics, ascent plus descent plus leading, truncated to
        // int rather than taken from the string bounds.
        LineMetrics lineMetrics = font.getLineMetrics(content, frc);
        //内容宽
        contentSize[0] = (int) rec.getWidth();
        //内容高
        contentSize[1] = (int) lineMetrics.getHeight();
        return contentSize;
    }

    /**
     * 获取图片的尺寸
     *
     * @param img
     * @return
     */
    public static int[] getImgSize(BufferedImage img) {
        // Returns {width, height}; the null observer is enough because a BufferedImage knows its
        // size at once.
        int[] imgSize = new int[2];
        //内容宽
        imgSize[0] = img.getWidth(null);
        //内容高
        imgSize[1] = img.getHeight(null);
        return imgSize;
    }

    /**
     * 给制定图片添加上指定颜色
     *
     * @param g
     * @param color
     * @return
     */
    private Graphics2D mySetColor(Graphics2D g, String color) {
        // Null, empty or whitespace-only names leave the color unchanged. Each color matches its
        // camelCase name or its upper-case constant name, such as "lightGray" or "LIGHT_GRAY", and
        // other spellings such as "Red" match nothing, keeping the current color.
        if (StringUtils.isEmpty(color) || StringUtils.isBlank(color)) {
            return g;
        }
        // 设置背景颜色
        if ("white".equals(color) || "WHITE".equals(color)) {
            g.setColor(Color.WHITE);
        } else if ("lightGray".equals(color) || "LIGHT_GRAY".equals(color)) {
            g.setColor(Color.LIGHT_GRAY);
        } else if ("gray".equals(color) || "GRAY".equals(color)) {
            g.setColor(Color.GRAY);
        } else if ("darkGray".equals(color) || "DARK_GRAY".equals(color)) {
            g.setColor(Color.DARK_GRAY);
        } else if ("black".equals(color) || "BLACK".equals(color)) {
            g.setColor(Color.BLACK);
        } else if ("red".equals(color) || "RED".equals(color)) {
            g.setColor(Color.RED);
        } else if ("pink".equals(color) || "PINK".equals(color)) {
            g.setColor(Color.PINK);
        } else if ("orange".equals(color) || "ORANGE".equals(color)) {
            g.setColor(Color.ORANGE);
        } else if ("yellow".equals(color) || "YELLOW".equals(color)) {
            g.setColor(Color.YELLOW);
        } else if ("green".equals(color) || "GREEN".equals(color)) {
            g.setColor(Color.GREEN);
        } else if ("magenta".equals(color) || "MAGENTA".equals(color)) {
            g.setColor(Color.MAGENTA);
        } else if ("cyan".equals(color) || "CYAN".equals(color)) {
            g.setColor(Color.CYAN);
        } else if ("blue".equals(color) || "BLUE".equals(color)) {
            g.setColor(Color.BLUE);
        }
        // The same Graphics2D is returned so calls can be chained.
        return g;
    }

    /**
     * 解析基础目录下的文件，路径不得超出基础目录
     *
     * @param base
     * @param relative
     * @return
     * @throws IOException
     */
    private File resolveUnder(String base, String relative) throws IOException {
        // Both paths are made canonical, which resolves ".." segments and symbolic links before
        // the comparison.
        File baseDir = new File(base).getCanonicalFile();
        // relative is concatenated to the base string, not joined as a child, so without a leading
        // separator it merges with the last base segment: base /srv/app and img/a.png give
        // /srv/appimg/a.png, which fails the check.
        File target = new File(base + relative).getCanonicalFile();
        // Path.startsWith compares whole name elements, so /srv/app2/x is not under /srv/app, and
        // /srv/app/../etc/x canonicalises to /srv/etc/x and is rejected with an IOException.
        if (!target.toPath().startsWith(baseDir.toPath())) {
            throw new IOException("文件路径无效: " + relative);
        }
        return target;
    }
}
