package com.cysaria.health.common.manager;

public class CrashManager {
}
