package com.cysaria.health.common.dao;

public class DatabaseHelper {
}
