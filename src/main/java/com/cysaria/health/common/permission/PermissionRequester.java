package com.cysaria.health.common.permission;

public class PermissionRequester {
}
