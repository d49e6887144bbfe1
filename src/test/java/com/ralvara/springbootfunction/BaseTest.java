/*
 * Base for integration tests that boot the whole Spring Boot application and call its HTTP
 * endpoints through MockMvc. Subclasses build request bodies with json, send them with perform and
 * an optional mock session, and pull values from responses with read. uniq and newOrgId give
 * random names and company ids, making clashes with other tests' data unlikely. newLogin chains
 * registration and login and returns the session the login filled.
 */
package com.ralvara.springbootfunction;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 在 MariaDB 上启动整个程序，通过 MockMvc 调用接口
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class BaseTest {
    @Autowired
    protected MockMvc mvc;

    protected static String uniq(String prefix) {
        // The first eight characters of a random UUID are hex digits, so uniq("u") yields "u"
        // followed by eight hex characters.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** 不与其他测试共用的公司id */
    protected static String newOrgId() {
        // nextInt returns 0 to 999,999,999, so ids range from 1,000,000 to 1,000,999,999, well
        // within int range.
        return String.valueOf(new Random().nextInt(1_000_000_000) + 1_000_000);
    }

    /** 键值对组成的 JSON */
    protected static String json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Even positions are keys and odd positions their values; an odd-length argument list
        // throws ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return JSON.toJSONString(map);
    }

    protected static <T> T read(ResultActions actions, String path) throws Exception {
        // The body is decoded as UTF-8 so Chinese text matches; T is whatever JsonPath yields,
        // such as Integer for small numbers, List for arrays or filter paths and Map for objects,
        // so callers must assign to the matching type or get ClassCastException.
        return JsonPath.read(actions.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8), path);
    }

    protected ResultActions perform(MockHttpServletRequestBuilder request, MockHttpSession session, String body) throws Exception {
        // With a null session the request carries no earlier session state, so no login applies.
        if (session != null) {
            request.session(session);
        }
        // A null body sends neither content nor a JSON content type, for endpoints that read only
        // path or form parameters.
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mvc.perform(request);
    }

    /** 注册（表单参数可带 orgId、deptId 等）并登录，返回登录的会话 */
    protected MockHttpSession newLogin(String... params) throws Exception {
        String username = uniq("u");
        MockHttpServletRequestBuilder register = post("/sys/user/register").param("username", username).param("password", "pw");
        // Extra registration form parameters come in name, value pairs, e.g. newLogin("orgId", id,
        // "deptId", d); an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            register.param(params[i], params[i + 1]);
        }
        mvc.perform(register).andExpect(jsonPath("$.code").value(0));
        // Login goes out on this session, so whatever the server stores at login, such as the
        // sysUser attribute tests read, stays on it for later requests.
        MockHttpSession session = new MockHttpSession();
        perform(post("/sys/user/login"), session, json("username", username, "password", "pw"))
                .andExpect(jsonPath("$.code").value(200));
        return session;
    }
}
