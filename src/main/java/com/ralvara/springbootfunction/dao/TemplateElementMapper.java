/*
 * Example-criteria data access for TemplateElement rows: each method takes a
 * TemplateElementExample as its filter, and MyBatis binds it to a mapped statement by the method's
 * name.
 */
package com.ralvara.springbootfunction.dao;

import com.baomidou.mybatisplus.core.mapper.Mapper;
import com.ralvara.springbootfunction.entity.TemplateElement;
import com.ralvara.springbootfunction.entity.TemplateElementExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TemplateElementMapper extends Mapper<TemplateElement> {
    int countByExample(TemplateElementExample example);

    int deleteByExample(TemplateElementExample example);

    List<TemplateElement> selectByExampleWithBLOBs(TemplateElementExample example);

    List<TemplateElement> selectByExample(TemplateElementExample example);

    int updateByExampleSelective(@Param("record") TemplateElement record, @Param("example") TemplateElementExample example);

    int updateByExampleWithBLOBs(@Param("record") TemplateElement record, @Param("example") TemplateElementExample example);

    int updateByExample(@Param("record") TemplateElement record, @Param("example") TemplateElementExample example);
}
