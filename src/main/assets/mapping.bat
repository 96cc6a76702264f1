{
 "com.tencent.mm": [
  "/tencent/MicroMsg/xlog",
  "/tencent/MicroMsg/crash"
 ],
 "com.tencent.mobileqq": [
  "/tencent/MobileQQ/log",
  "/tencent/QQfile_recv/tmp"
 ]
}
