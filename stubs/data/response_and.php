[{"title":"Galatasaray - Beşiktaş","Flag":"TR","subtitle":"Süper Lig","date":"16.12","time":"20:00","id":"101","lig":"TSL","version":"1.85","otext":"MS 1","betting":"Açık"},
{"title":"Bayern - Dortmund","Flag":"DE","subtitle":"Bundesliga","date":"17.12","time":"21:30","id":"102","lig":"BL","version":"1.60","otext":"2.5 Üst","betting":"Açık"},
{"title":"Arsenal - Chelsea","Flag":"GB","subtitle":"Premier League","date":"18.12","time":"22:00","id":"103","lig":"PL","version":"2.10","otext":"KG Var","betting":"Kapalı"}]
