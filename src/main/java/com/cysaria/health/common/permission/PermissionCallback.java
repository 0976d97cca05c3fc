package com.cysaria.health.common.permission;

public interface PermissionCallback {
}
