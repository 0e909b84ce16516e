[{"scroolText":"<b>Günün maçları</b> yüklendi, <i>iyi şanslar!</i>"}]
