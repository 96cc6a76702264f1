{
 "微信": [
  "/tencent/MicroMsg/xlog",
  "/Android/data/com.tencent.mm/cache"
 ],
 "QQ": [
  "/tencent/MobileQQ/log",
  "/Android/data/com.tencent.mobileqq/cache"
 ],
 "抖音": [
  "/Android/data/com.ss.android.ugc.aweme/cache"
 ],
 "快手": [
  "/Android/data/com.smile.gifmaker/cache"
 ]
}
