package app.push;

/**
 * 空占位类
 */
public class PushPlaceholder {}
