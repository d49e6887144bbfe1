/*
 * Response that pairs every role with the roles one user holds, given as strings.
 */
package com.ralvara.springbootbase.vo.resp;

import com.ralvara.springbootbase.entity.Role;

import java.util.List;

import lombok.Data;

/**
 * 所有角色与用户拥有的角色
 */
@Data
public class UserOwnRoleRespVO {
    private List<Role> allRole;
    private List<String> ownRoles;
}
