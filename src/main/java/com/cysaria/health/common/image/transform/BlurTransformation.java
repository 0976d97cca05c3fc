package com.cysaria.health.common.image.transform;

public class BlurTransformation {
}
