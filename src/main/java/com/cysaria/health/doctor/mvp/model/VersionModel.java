package com.cysaria.health.doctor.mvp.model;

/**
 * The version check of the update screens: SplashModel's getVersion, which the launch screen
 * uses too.
 */
public class VersionModel extends SplashModel {
}
