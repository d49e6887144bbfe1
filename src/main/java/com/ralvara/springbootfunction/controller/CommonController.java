/*
 * Accepts image uploads, stores each under the project directory plus the configured file.path,
 * records the stored file through ResourcesMapper, and returns its URL, path and name in a
 * DataResult with code 0 on success and 1 on failure. When type is "templete" it also writes a
 * 470x710 PNG copy and returns that copy instead. The public base URL comes from the session's
 * basePath attribute, or from the request when that is empty.
 */
package com.ralvara.springbootfunction.controller;

import com.ralvara.springbootbase.common.aop.annotation.LogAnnotation;
import com.ralvara.springbootbase.common.utils.DataResult;
import com.ralvara.springbootbase.common.utils.HttpContextUtils;
import com.ralvara.springbootbase.common.utils.StringProcessUtils;
import com.ralvara.springbootbase.entity.Resources;
import com.ralvara.springbootfunction.mapper.ResourcesMapper;

import io.netty.util.internal.StringUtil;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件、图片控制层
 */
@RestController
@RequestMapping("/common")
@Api(tags = "文件上传")
public class CommonController {
    private static final Logger log = LoggerFactory.getLogger(CommonController.class);

    /**
     * Joined to the project directory and to file names with no separator added, so a value such
     * as /uploadPath/ gives <project>/uploadPath/<name>.
     */
    @Value("${file.path}")
    private String uploadPath;
    @Resource
    private ResourcesMapper resourcesMapper;

    @PostMapping("/upload")
    @ApiOperation(value = "上传图片接口")
    @LogAnnotation(title = "文件-图片", action = "上传")
    public DataResult uploadFile(HttpServletRequest request, @RequestParam MultipartFile file, @RequestParam(required = false, value = "type") String type) throws Exception {
        DataResult dataResult = new DataResult();
        dataResult.setCode(0);
        // A missing file skips all work and ends at the bottom with code 1 and the message 图片为空.
        if (null != file) {
            String myFileName = file.getOriginalFilename();//获取原始的文件名
            //只接受图片，其他内容不保存也不对外提供
            String suffix = StringUtils.getFilenameExtension(myFileName);
            // The check looks only at the extension and ignores case, so PHOTO.JPG passes; a name
            // with no dot has a null suffix and is rejected before anything is written.
            if (suffix == null || !Arrays.asList("jpg", "jpeg", "png", "gif", "bmp").contains(suffix.toLowerCase())) {
                dataResult.setCode(1);
                dataResult.setMsg("只能上传jpg、jpeg、png、gif、bmp格式的图片");
                return dataResult;
            }
            //获取项目根目录
            String jar_parent = new File(ResourceUtils.getURL("classpath:").getPath()).getParentFile().getParentFile().getParent();
            //将反斜杠转成斜杠
            jar_parent = jar_parent.replaceAll("\\\\", "/");
            //判断是否包含file:
            if (jar_parent.indexOf("file:") != -1) {
                //去掉file:
                jar_parent = jar_parent.replace("file:", "");
            }
            // jar_parent is derived as at startup: three levels above the classpath root with
            // backslashes and the file: prefix removed, so inside a jar at /app/x.jar it is /app.
            File saveParentFileDir = new File(jar_parent + uploadPath);
            //判断文件夹是否存在,如果不存在则创建保存上传文件的文件夹
            if (!saveParentFileDir.exists()) {
                // mkdirs also creates any missing parent folders of the upload directory.
                saveParentFileDir.mkdirs();
            }
            try {
                // cleanPath turns backslashes into slashes and getFilename keeps only the last
                // segment, so a client name like C:\pics\a.png or ../a.png is reduced to a.png.
                String fileBaseName = StringUtils.getFilename(StringUtils.cleanPath(myFileName));//只保留文件名部分
                // The random prefix keeps uploads with the same name apart, e.g. a.png is stored
                // as <random>-a.png.
                String strFileName = StringProcessUtils.getStringRandom(8) + "-" + fileBaseName;//成功后二次处理后的文件名
                String basePath = (String) request.getSession().getAttribute("basePath");
                if (StringUtil.isNullOrEmpty(basePath)) {
                    basePath = HttpContextUtils.getBasePath(request);
                }
                File saveFile = new File(jar_parent + uploadPath + strFileName);
                file.transferTo(saveFile);
                // This branch inserts two rows: the original upload with an empty disk value, then
                // the resized copy with disk public; only the copy's details are returned.
                if ("templete".equals(type)) {
                    //保存模版名
                    Resources resourcesTemp = new Resources();
                    resourcesTemp.setName(strFileName);
                    resourcesTemp.setOriginalName(myFileName);
                    resourcesTemp.setPath(uploadPath + strFileName);
                    resourcesTemp.setUrl(basePath + uploadPath + strFileName);
                    resourcesTemp.setDisk("");
                    resourcesMapper.insert(resourcesTemp);
                    String filePath = jar_parent + uploadPath + strFileName;
                    int width = 470;
                    int height = 710;
                    File f = new File(filePath);
                    // ImageIO.read returns null when no reader can decode the file; getWidth then
                    // throws, and the outer catch reports code 1 after the original is saved and
                    // its row inserted.
                    BufferedImage bi = ImageIO.read(f); // 取得图片
                    // Width and height are scaled independently, so a 940x710 image gets ratios
                    // 0.5 and 1.0 and comes out exactly 470x710, stretched if its aspect ratio
                    // differs.
                    double wRatio = (double) width / bi.getWidth(); //获取缩放比例
                    double hRatio = (double) height / bi.getHeight();
                    AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(wRatio, hRatio), null);
                    BufferedImage image = op.filter(bi, null);
                    // The copy's name is 470_710 prepended to the stored name with no separator,
                    // e.g. 470_710<random>-a.png, and it is PNG-encoded even when the name ends in
                    // .jpg.
                    File zoomFile = new File(jar_parent + uploadPath + width + "_" + height + strFileName);
                    // A failed write is only printed, so the response and the second row still
                    // point to the copy's path.
                    try {
                        ImageIO.write(image, "png", zoomFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, String> mapTemp = new HashMap<>();
                    mapTemp.put("url", basePath + uploadPath + width + "_" + height + strFileName);
                    mapTemp.put("path", uploadPath + width + "_" + height + strFileName);
                    // The returned name prefixes the client's original name, while path and url
                    // use the random stored name.
                    mapTemp.put("name", width + "_" + height + myFileName);
                    dataResult.setData(mapTemp);
                    Resources resources = new Resources();
                    resources.setName(width + "_" + height + myFileName);
                    resources.setOriginalName(myFileName);
                    resources.setPath(uploadPath + width + "_" + height + strFileName);
                    resources.setUrl(basePath + uploadPath + width + "_" + height + strFileName);
                    resources.setDisk("public");
                    resourcesMapper.insert(resources);
                    return dataResult;
                }
                // Plain uploads produce one row with disk public, and the URL is basePath +
                // uploadPath + the stored name.
                Map<String, String> mapTemp = new HashMap<>();
                mapTemp.put("url", basePath + uploadPath + strFileName);
                mapTemp.put("path", uploadPath + strFileName);
                mapTemp.put("name", myFileName);

                Resources resources = new Resources();
                resources.setName(strFileName);
                resources.setOriginalName(myFileName);
                resources.setPath(uploadPath + strFileName);
                resources.setUrl(basePath + uploadPath + strFileName);
                resources.setDisk("public");
                resourcesMapper.insert(resources);
                dataResult.setData(mapTemp);
                return dataResult;
            } catch (Exception e) {
                e.printStackTrace();
                dataResult.setCode(1);
                dataResult.setMsg(e.getMessage());
                return dataResult;
            }
        }
        dataResult.setCode(1);
        dataResult.setMsg("图片为空");
        return dataResult;
    }
}
