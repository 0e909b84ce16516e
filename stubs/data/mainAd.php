[{"ustact":1,"ustsize":60,"ust":"http://ads.example/ust.html","altact":1,"altsize":60,"alt":"http://ads.example/alt.html","admobalt":1,"admobfull":0,"admobfullfirst":100000,"admobfullrefresh":30000}]
