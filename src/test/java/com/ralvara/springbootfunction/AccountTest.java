package com.ralvara.springbootfunction;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

public class AccountTest extends BaseTest {

    @Test
    void registeredUserLogsInAndReadsItself() throws Exception {
        String username = uniq("u");
        mvc.perform(post("/sys/user/register").param("username", username).param("password", "pw"))
                .andExpect(jsonPath("$.code").value(0));
        String token = read(perform(post("/sys/user/login"), null, json("username", username, "password", "pw"))
                .andExpect(jsonPath("$.code").value(200)), "$.data.token");
        mvc.perform(get("/sys/user").header("authorization", token))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.username").value(username));
    }
}
