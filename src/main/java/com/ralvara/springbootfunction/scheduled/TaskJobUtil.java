/*
 * Nightly cleanup, fired at 01:00 by cron, of Resources rows whose disk is empty or null: it
 * derives a base directory three levels above the classpath root, resolves each row's path under
 * it, deletes the file, and deletes the row only if that file deletion succeeded. Rows whose file
 * is missing or cannot be deleted stay in the table and are tried again on the next run.
 */
package com.ralvara.springbootfunction.scheduled;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.ralvara.springbootbase.entity.Resources;
import com.ralvara.springbootfunction.mapper.ResourcesMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class TaskJobUtil {


    @Resource
    private ResourcesMapper resourcesMapper;

    //每天凌晨一点触发
    @Scheduled(cron = "0 0 1 * * ?")
    public void deletePicture() throws FileNotFoundException {
        //获取jar包上一级路径
        String parent = new File(ResourceUtils.getURL("classpath:").getPath()).getParentFile().getParentFile().getParent();
        // Normalises backslashes to slashes and strips a file: prefix, which the path can carry
        // when the classpath root lies inside a jar.
        String jar_parent = parent.replaceAll("\\\\", "/");
        if(jar_parent.indexOf("file:")!=-1){
            jar_parent=jar_parent.replace("file:","");
        }

        //获取所有resources表中的disk为空的图片路径
        LambdaQueryWrapper<Resources> queryWrapper = new QueryWrapper<Resources>().lambda()
                .eq(Resources::getDisk, "").or()
                .isNull(Resources::getDisk);
        List<Resources> resources = resourcesMapper.selectList(queryWrapper);
        if (resources != null && resources.size() > 0) {

            //遍历所有路径,若存在文件则删除文件,删除成功后清除resources表数据
            for (Resources resource : resources) {
                // The stored path is concatenated without a separator, so it must start with one.
                File file = new File( jar_parent+resource.getPath());
                boolean deleted=false;
                if (file.exists())
                    deleted= file.delete();

                //文件删除成功后清除表数据
                if(deleted)
                    resourcesMapper.deleteById(resource.getId());
            }
        }
        System.out.println("定时删除无效图片执行了");
    }
}
