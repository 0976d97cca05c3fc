package com.cysaria.health.common.utils.storage;

public class ImageDirectory {
}
