package expo.modules.zhijiphotopicker;

public final class R {
  private R() {}
}
