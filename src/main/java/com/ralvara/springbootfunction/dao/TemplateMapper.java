/*
 * Example-criteria count, select, delete and update operations for Template rows, each filtered by
 * a TemplateExample.
 */
package com.ralvara.springbootfunction.dao;

import com.baomidou.mybatisplus.core.mapper.Mapper;
import com.ralvara.springbootfunction.entity.Template;
import com.ralvara.springbootfunction.entity.TemplateExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TemplateMapper extends Mapper<Template> {
    int countByExample(TemplateExample example);

    int deleteByExample(TemplateExample example);

    List<Template> selectByExample(TemplateExample example);

    int updateByExampleSelective(@Param("record") Template record, @Param("example") TemplateExample example);

    int updateByExample(@Param("record") Template record, @Param("example") TemplateExample example);
}
