/*
 * Exercises the dictionary type and dictionary data endpoints and the operation log. Each
 * dictionary test creates uniquely named rows without a session, pages the list to find an id,
 * then updates, reads back and deletes, checking totals after each step. The log test makes a
 * logged-in call, checks the log entry it leaves, and then deletes that entry.
 */
package com.ralvara.springbootfunction;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralvara.springbootbase.entity.User;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

public class DictLogTest extends BaseTest {

    @Test
    void dictionaryTypes() throws Exception {
        String name = uniq("类型");
        // Dictionary endpoints answer code 200 on success.
        perform(post("/sys/dictType/input"), null, json("dictName", name, "dictType", name)).andExpect(jsonPath("$.code").value(200));
        // This second type's name starts with the first one's.
        perform(post("/sys/dictType/input"), null, json("dictName", name + "b", "dictType", name + "b"));
        // A total of 2 shows the dictName filter matches partial names; page 2 with limit 1 holds
        // one row, whose id is then updated and deleted.
        Integer id = read(mvc.perform(get("/sys/dictType/list").param("dictName", name).param("page", "2").param("limit", "1"))
                .andExpect(jsonPath("$.data.total").value(2)), "$.data.records[0].dictId");
        perform(put("/sys/dictType/update"), null, json("dictId", id, "dictName", name + "c")).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/sys/dictType/selectOne").param("id", String.valueOf(id))).andExpect(jsonPath("$.data.dictName").value(name + "c"));
        mvc.perform(delete("/sys/dictType/deleteById").param("id", String.valueOf(id))).andExpect(jsonPath("$.code").value(200));
        // Only the untouched type remains under the name filter.
        mvc.perform(get("/sys/dictType/list").param("dictName", name)).andExpect(jsonPath("$.data.total").value(1));
    }

    @Test
    void dictionaryData() throws Exception {
        String type = uniq("t");
        perform(post("/sys/dictData/input"), null, json("dictLabel", "男", "dictValue", "1", "dictType", type, "dictSort", 1))
                .andExpect(jsonPath("$.code").value(200));
        perform(post("/sys/dictData/input"), null, json("dictLabel", "女", "dictValue", "2", "dictType", type, "dictSort", 2));
        // Its type starts with the first type, to check that the type filter does not pick it up.
        perform(post("/sys/dictData/input"), null, json("dictLabel", "是", "dictValue", "Y", "dictType", type + "yn", "dictSort", 1));
        // A total of 2 shows dictType matches exactly; page 2 with limit 1 holding 女 shows rows
        // come in dictSort order, 男 at 1 then 女 at 2.
        Integer code = read(mvc.perform(get("/sys/dictData/list").param("dictType", type).param("page", "2").param("limit", "1"))
                .andExpect(jsonPath("$.data.total").value(2)).andExpect(jsonPath("$.data.records[0].dictLabel").value("女")),
                "$.data.records[0].dictCode");
        perform(put("/sys/dictData/update"), null, json("dictCode", code, "dictLabel", "女性")).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/sys/dictData/selectOne").param("id", String.valueOf(code))).andExpect(jsonPath("$.data.dictLabel").value("女性"));
        // Comma-separated types return one array per type in request order, each item mapping the
        // label to name and the value to id.
        mvc.perform(get("/sys/dictData/selectList").param("dictType", type + "," + type + "yn"))
                .andExpect(jsonPath("$.data[0][*].name", contains("男", "女性")))
                .andExpect(jsonPath("$.data[1][*].id", contains("Y")));
        mvc.perform(delete("/sys/dictData/deleteById").param("id", String.valueOf(code))).andExpect(jsonPath("$.code").value(200));
        // One row of the type remains after deleting the other.
        mvc.perform(get("/sys/dictData/list").param("dictType", type)).andExpect(jsonPath("$.data.total").value(1));
    }

    @Test
    void operationLog() throws Exception {
        MockHttpSession session = newLogin();
        String username = ((User) session.getAttribute("sysUser")).getUsername();
        // A logged-in call that is expected to leave an operation log entry under this user's
        // name.
        mvc.perform(get("/sys/depts").session(session));
        String id = read(perform(post("/sys/logs"), null, json("username", username))
                .andExpect(jsonPath("$.data.records[0].operation").value("机构管理-获取所有组织机构")), "$.data.records[0].id");
        // Adding an operation filter of 删除 finds nothing before any deletion has been made.
        perform(post("/sys/logs"), null, json("username", username, "operation", "删除")).andExpect(jsonPath("$.data.records").isEmpty());
        perform(delete("/sys/logs"), session, "[\"" + id + "\"]").andExpect(jsonPath("$.code").value(0));
        // Exactly one entry is left, the record of the deletion itself, so the earlier entry is
        // gone and deleting is logged too.
        perform(post("/sys/logs"), null, json("username", username))
                .andExpect(jsonPath("$.data.records[*].operation", contains("系统操作日志管理-删除系统操作日志")));
    }
}
