CREATE TABLE IF NOT EXISTS user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64),
    password VARCHAR(128),
    salt VARCHAR(32),
    nick_name VARCHAR(64),
    real_name VARCHAR(64),
    phone VARCHAR(32),
    email VARCHAR(128),
    status INT DEFAULT 1,
    org_id INT,
    dept_id VARCHAR(32),
    create_where INT,
    create_id VARCHAR(32),
    update_id VARCHAR(32),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS dept (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pid VARCHAR(32),
    dept_no VARCHAR(32),
    relation_code VARCHAR(512),
    name VARCHAR(64),
    org_id INT,
    dept_manager_id VARCHAR(32),
    status INT DEFAULT 1,
    deleted INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS org (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ent_name VARCHAR(128),
    code VARCHAR(64),
    organization_code VARCHAR(64),
    flag INT,
    create_user VARCHAR(32),
    update_user VARCHAR(32),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS log (
    id INT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64),
    operation VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS menu (
    menu_id INT AUTO_INCREMENT PRIMARY KEY,
    menu_name VARCHAR(64),
    parent_id INT DEFAULT 0,
    is_frame INT
);

CREATE TABLE IF NOT EXISTS role (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS user_role (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(32),
    role_id VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS role_menu (
    id INT AUTO_INCREMENT PRIMARY KEY,
    role_id INT,
    menu_id INT
);

CREATE TABLE IF NOT EXISTS role_permission (
    id INT AUTO_INCREMENT PRIMARY KEY,
    role_id VARCHAR(32),
    permission_id VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS permission (
    id INT AUTO_INCREMENT PRIMARY KEY,
    perms VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS resources (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    original_name VARCHAR(255),
    path VARCHAR(255),
    url VARCHAR(512),
    disk VARCHAR(32),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS dict_type (
    dict_id INT AUTO_INCREMENT PRIMARY KEY,
    dict_name VARCHAR(64),
    dict_type VARCHAR(64),
    status CHAR(1) DEFAULT '0'
);

CREATE TABLE IF NOT EXISTS dict_data (
    dict_code INT AUTO_INCREMENT PRIMARY KEY,
    dict_sort INT,
    dict_label VARCHAR(64),
    dict_value VARCHAR(64),
    dict_type VARCHAR(64),
    status CHAR(1) DEFAULT '0'
);

CREATE TABLE IF NOT EXISTS template (
    id INT AUTO_INCREMENT PRIMARY KEY,
    background_url VARCHAR(255),
    status INT DEFAULT 1
);

CREATE TABLE IF NOT EXISTS template_element (
    id INT AUTO_INCREMENT PRIMARY KEY,
    template_id INT,
    title VARCHAR(64),
    type INT,
    t_sore INT,
    status INT DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    content TEXT,
    area TEXT,
    t_style TEXT
);
