package expo.modules.zhijicarrier;

public final class R {
  private R() {}
}
